/*
 * Pull-to-refresh list of the users the current account follows, fetched twenty at a time from
 * FollowFansPresenter.getCareList and shown through FollowAdapter. Refresh resets pageNum to 1,
 * and load-more increments it before building the request. FollowListCallback passes the response
 * list on and undoes the increment on failure, so pageNum is state shared between the data-miner
 * methods and the callback. A page shorter than twenty ends paging.
 */
package com.briladex.play.activity.followfans.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.followfans.network.CareListRespBean;
import com.briladex.play.activity.followfans.network.FollowFansPresenter;
import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class FollowList extends PTRListDataView<SimpleFansUserModel> {

    /**
     * Page number sent with the next request; it restarts at 1 on every refresh.
     */
    private int pageNum;

    public FollowList(Context context) {
        this(context, null);
    }

    public FollowList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // Resetting here means a refresh after several load-mores starts again from the first
        // page.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // Incremented before the request is built; if the load fails the counter is stepped back
        // so the next load-more asks for the same page again.
        pageNum++;
        return createObservable();
    }

    private Observable createObservable() {
        Observable observable = new FollowFansPresenter().getCareList(pageNum, 20);
        return observable;
    }

    @Override
    protected RecyclerViewBaseAdapter<SimpleFansUserModel,?> createAdapter() {
        return new FollowAdapter(getContext());
    }

    @Override
    protected boolean hasMoreData(ArrayList<SimpleFansUserModel> dataList) {
        // A full page of 20 means more may follow, while 7 items stops load-more. A last page of
        // exactly 20 still allows one further load-more request.
        return ListUtils.size(dataList) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        // Replaces only the empty-state title, with the text meaning no follows yet.
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View view = super.createEmptyView();
                TextView textView = view.findViewById(R.id.default_loading_view_state_empty_title);
                textView.setText("暂无关注");
                return view;
            }
        };
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new FollowListCallback();
    }

    /**
     * Non-static, so it can read and adjust the enclosing pageNum.
     */
    public class FollowListCallback extends HttpCallback{

        @Override
        public void onSuccess(Object bean) {
            handleCareList((CareListRespBean)bean);
        }

        public void handleCareList(CareListRespBean bean) {
            ArrayList<SimpleFansUserModel> list = bean.getData().getList();
            onDataSuccess(list);
        }

        @Override
        public void onFailure(HttpError httpError) {
            // The guard keeps pageNum at least 1. A failed refresh at page 1 is left alone, and a
            // failed load of page 3 goes back to 2.
            if (pageNum > 1) {
                pageNum--;
            }
            onDataError(httpError);
        }
    }

}
