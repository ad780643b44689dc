/*
 * Pull-to-refresh list of OrderGrabModel items fetched from OrderGrabPresenter.getOrderCenterList,
 * with load-more turned off and its own empty-state title. Refresh and load-more build the same
 * request and ignore the callback argument. Result handling is left to the ListDataCall3 that
 * createDefaultDataCall returns.
 */
package com.briladex.play.activity.ordercore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordergrab.network.OrderGrabModel;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class OrderGrabList extends PTRListDataView<OrderGrabModel> {

    public OrderGrabList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    private Observable createObservable() {
        return new OrderGrabPresenter().getOrderCenterList();
    }

    @Override
    protected RecyclerViewBaseAdapter<OrderGrabModel, ?> createAdapter() {
        // The view's context must be a BaseActivity, or this cast throws when the adapter is
        // created.
        return new OrderGrabAdapter((BaseActivity) getContext());
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                // Reuses the default empty view and replaces only its title text.
                View v = super.createEmptyView();
                ((TextView) v.findViewById(R.id.default_loading_view_state_empty_title)).setText("当前无抢单数据");
                return v;
            }
        };
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }
}
