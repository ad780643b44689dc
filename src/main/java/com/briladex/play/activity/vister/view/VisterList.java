/*
 * Pull-to-refresh visitor list built on PTRListDataView. It supplies the observables that fetch
 * pages of 20, the row adapter, an empty view with custom text and the callback that turns replies
 * into list data. Refresh resets to page 1, while load-more advances the page and steps back if
 * the request errors. Load-more is switched off in the constructor, so only page 1 is requested as
 * set up here. After each good reply it tells a hosting VisterActivity whether any visitors came
 * back.
 */
package com.briladex.play.activity.vister.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.vister.VisterActivity;
import com.briladex.play.activity.vister.network.VisitPresenter;
import com.briladex.play.activity.vister.network.VisitService;
import com.briladex.play.activity.vister.network.VisitUserModel;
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

public class VisterList extends PTRListDataView<VisitUserModel> {

    /**
     * Shared by the refresh and load-more paths, and read by createObservable when the request is
     * built.
     */
    private int pageNum;

    public VisterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // The page moves forward before the request. The error hook moves it back, so a retry asks
        // for the same page: 1 becomes 2, and an error returns it to 1.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        // Page size 20 must match the threshold in hasMoreData.
        return new VisitPresenter().createVisitorsObservable(pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<VisitUserModel, ?> createAdapter() {
        return new VisitUserAdapter();
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View empty = super.createEmptyView();
                TextView emptyView = empty.findViewById(R.id.default_loading_view_state_empty_title);
                emptyView.setText("暂无访客");
                return empty;
            }
        };
    }

    @Override
    protected boolean hasMoreData(ArrayList<VisitUserModel> datas) {
        // A full page of 20 means more may follow, while 19 or fewer ends paging.
        return ListUtils.size(datas) >= 20;
    }

    private class VisterListCallback extends HttpCallback {
        @Override
        public void onSuccess(Object o) {
            handleResult((VisitService.VisitListEntity) o);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }

        public void handleResult(VisitService.VisitListEntity respBean) {
            // Responses that are null, carry a non-zero code or have no data are reported as an
            // empty list.
            if (respBean != null && respBean.getResultCode() == 0 && respBean.getData() != null) {
                onDataSuccess(respBean.getData().getList());
                // The callback runs only when this view sits directly in a VisterActivity. hasData
                // drives whether the clear button shows.
                if (getContext() instanceof VisterActivity) {
                    ((VisterActivity) getContext()).refreshViews(ListUtils.isNotEmpty(respBean.getData().getList()));
                }
            } else {
                // Bad replies are shown as an empty list and skip refreshViews, so the clear
                // button keeps its previous state.
                onDataSuccess(new ArrayList<VisitUserModel>());
            }
        }
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new VisterListCallback();
    }
}
