/*
 * Pull-to-refresh list of DispatchOrderListModel items loaded from
 * ChatRoomPresenter.pendingOrderObservable and shown through DispatchOrderAdapter, with load-more
 * off and a custom empty-state title. Refresh and load-more issue the same request. Results go
 * through DispatchDataCallback, which turns token and access failures into EventBus events and
 * hands data to the list only on result code 0.
 */
package com.briladex.play.activity.ordercore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.DispatchOrderListRespBean;
import com.briladex.play.model.DispatchOrderListModel;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class OrderPushList extends PTRListDataView<DispatchOrderListModel> {

    public OrderPushList(Context context, AttributeSet attrs) {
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
        // Builds a new presenter on the application context for every load.
        return new ChatRoomPresenter(MXApplication.get()).pendingOrderObservable();
    }

    @Override
    protected RecyclerViewBaseAdapter<DispatchOrderListModel, ?> createAdapter() {
        // Requires a BaseActivity context, because the cast throws otherwise.
        return new DispatchOrderAdapter((BaseActivity) getContext());
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View v = super.createEmptyView();
                ((TextView) v.findViewById(R.id.default_loading_view_state_empty_title)).setText("当前无派单数据");
                return v;
            }
        };
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new DispatchDataCallback();
    }

    private class DispatchDataCallback extends HttpCallback{
        @Override
        public void onNext(Object data) {
            handleResponse((DispatchOrderListRespBean)data);
        }

        @Override
        public void onSuccess(Object data) {
            handleData((DispatchOrderListRespBean)data);
        }

        void handleResponse(DispatchOrderListRespBean respBean) {
            if (respBean != null) {
                // TOKEN_FAIL posts a LoginEvent and ACCESS_FAIL posts an AccessFailEvent; the body
                // still goes to handleData, which ignores it unless the code is 0.
                if (respBean.getResultCode() == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                }else if (respBean.getResultCode() == ResultCode.ACCESS_FAIL){
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            handleData(respBean);
        }

        void handleData(DispatchOrderListRespBean respBean) {
            // Only code 0 reaches onDataSuccess; a null body or any other code delivers neither
            // success nor error to the list.
            if (respBean != null && respBean.getResultCode() == 0) {
                OrderPushList.this.onDataSuccess(respBean.getData());
            }
        }

        @Override
        public void onFailure(HttpError e) {
            // A transport failure is the only path that reports an error to the list.
            OrderPushList.this.onDataError(e);
        }

    }
}
