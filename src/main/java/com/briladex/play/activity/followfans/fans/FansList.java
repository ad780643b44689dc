/*
 * Pull-to-refresh list of users who follow the current user, loaded in pages of 20 through
 * FollowFansPresenter and shown with FansAdapter. A refresh restarts at page 1, and a load-more
 * request asks for the next page. Responses arrive through FansListCallback, which passes the
 * page's list to onDataSuccess or the error to onDataError. An empty result shows a "no fans yet"
 * message.
 */
package com.briladex.play.activity.followfans.fans;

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
import rx.functions.Action1;

public class FansList extends PTRListDataView<SimpleFansUserModel> {


    public FansList(Context context) {
        this(context, null);
    }

    public FansList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }
    /**
     * Page index, counted from 1, that is shared by both loaders and createObservable. Refresh
     * sets it to 1, and load-more moves it forward.
     */
    private int pageNum;
    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // The page number goes up before the request and is rolled back if the load fails.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable(){
        FollowFansPresenter presenter = new FollowFansPresenter();
        // The page size of 20 here must match the threshold in hasMoreData.
        return presenter.getCareMeList(pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<SimpleFansUserModel, ?> createAdapter() {
        return new FansAdapter(getContext());
    }

    @Override
    protected boolean hasMoreData(ArrayList<SimpleFansUserModel> datas) {
        // A full page means there may be more pages, for example 20 gives true and 13 gives false.
        // A last page of exactly 20 therefore causes one more request.
        return ListUtils.size(datas) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context){
            @Override
            protected View createEmptyView() {
                View view = super.createEmptyView();
                TextView titleView = view.findViewById(R.id.default_loading_view_state_empty_title);
                // Replaces the default empty-state title with "暂无粉丝" (no fans yet).
                titleView.setText("暂无粉丝");
                return view;
            }
        };
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new FansListCallback();
    }

    public class FansListCallback extends HttpCallback<CareListRespBean>{

        @Override
        public void onSuccess(CareListRespBean bean) {
            handleCareList(bean);
        }

        /**
         * Takes the user list out of the response's data and hands it to the base class, which
         * decides whether to replace or append it.
         */
        public void handleCareList(CareListRespBean bean){
            CareListRespBean.DataBean dataBean = bean.getData();
            onDataSuccess(dataBean.getList());
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }
}
