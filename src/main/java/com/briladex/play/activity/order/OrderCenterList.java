/*
 * One order-center page that lists the user's orders for a single status, fetched 20 at a time
 * through OrderPresenter.orderMyList. It reloads whenever the pager shows it. Load-more advances
 * the page number before the request and steps it back if the request errors, so a retry asks for
 * the same page again.
 */
package com.briladex.play.activity.order;

import android.content.Context;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class OrderCenterList extends PTRListDataView<OrderCenterModel> implements Page {

    private int pageNum = 1;
    /**
     * Status filter sent with every request. Changing it through the setter does not reload the
     * list by itself.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OrderCenterList(Context context, int status) {
        super(context);
        asList(0);
        this.status = status;
    }

    @Override
    public void onPageInit() {
    }

    @Override
    public void onPageShow() {
        // Runs on every show, so returning to a tab always fetches fresh data.
        startLoad();
    }

    @Override
    public void onPageHide() {
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // For example, after page 3 a load-more asks for 4; on failure this returns to 3,
                // so the next attempt asks for 4 again.
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        return new OrderPresenter(MXApplication.get().getApplicationContext()).orderMyList(pageNum, status, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<OrderCenterModel, ?> createAdapter() {
        // The cast requires the hosting context to be a BaseActivity.
        return new OrderCenterAdapter((BaseActivity)getContext());
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new OrderDefaultLoadingView(context);
    }

    @Override
    protected ArrayList<OrderCenterModel> getDataFromMiner(ArrayList<OrderCenterModel> list) {
        return super.getDataFromMiner(list);
    }

    @Override
    protected boolean hasMoreData(ArrayList<OrderCenterModel> list) {
        // Must match the page size passed in createObservable, since a short page ends paging.
        return ListUtils.getSize(list) >= 20;
    }
}
