/*
 * Shows one status filter of an order list as a pull-to-refresh page that fetches orders 20 at a
 * time through OrderPresenter. A refresh resets the page counter to 1, and each load-more advances
 * it before the request is built. A page is assumed to have more data only when a full 20 items
 * came back. Each time the page is shown it starts loading again, and it uses
 * OrderDefaultLoadingView for its loading, error and empty states.
 */
package com.briladex.play.activity.order;

import android.app.Activity;
import android.content.Context;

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

public class OrderTakeList extends PTRListDataView<OrderCenterModel> implements Page {

    private int pageNum = 1;
    private int status;

    public OrderTakeList(Context context, int status) {
        super(context);
        asList(0);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void onPageInit() {

    }

    @Override
    public void onPageShow() {
        startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback miner) {
        // createObservable reads pageNum while it builds the request, so the counter has to be
        // reset before the call.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback miner) {
        // The page number is increased before the request. A failed load-more steps it back
        // so a retry fetches the same page.
        pageNum++;
        final int page = pageNum;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The rollback happens only if no other refresh or load-more has changed the
                // counter since; for example, 2 goes to 3 and a failure brings it back to 2, but
                // after a refresh to 1 the counter is left alone.
                if (pageNum == page) {
                    pageNum--;
                }
            }
        });
    }

    private Observable createObservable(){
        OrderPresenter orderPresenter = new OrderPresenter(MXApplication.get().getApplicationContext());
        return orderPresenter.orderTakeList(pageNum,status,20);
    }

    @Override
    protected RecyclerViewBaseAdapter<OrderCenterModel, ?> createAdapter() {
        // The context passed to the constructor has to be an Activity, or this cast fails.
        return new OrderTakeCenterAdapter((Activity)getContext());
    }

    @Override
    protected ArrayList<OrderCenterModel> getDataFromMiner(ArrayList<OrderCenterModel> data) {
        return super.getDataFromMiner(data);
    }

    @Override
    protected boolean hasMoreData(ArrayList<OrderCenterModel> list) {
        // A page shorter than the requested 20 means the server has no more pages, so 19 items
        // stops load-more.
        return ListUtils.getSize(list) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new OrderDefaultLoadingView(context);
    }
}
