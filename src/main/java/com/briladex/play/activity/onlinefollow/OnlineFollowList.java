/*
 * A pull-to-refresh list of followed users, fetched in pages of 20 through
 * UserPresenter.onlineListCare. A refresh resets the page number to 1. Each page passed to
 * getDataFromMiner advances it, so the next load-more asks for the following page.
 */
package com.briladex.play.activity.onlinefollow;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class OnlineFollowList extends PTRListDataView<SimpleFansUserModel> {

    private int    pageNum  = 1;
    private final  int PAGE_SIZE=20;

    public OnlineFollowList(Context context) {
        this(context, null);
    }

    public OnlineFollowList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
         return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
            return createObservable();
    }

    private Observable createObservable(){
        return new UserPresenter(MXApplication.get().getApplicationContext()).onlineListCare(pageNum,PAGE_SIZE);
    }

    @Override
    protected RecyclerViewBaseAdapter<SimpleFansUserModel, ?> createAdapter() {
        // The cast requires this view to be inflated inside OnlineFollowActivity.
        return new OnlineFollowAdapter((OnlineFollowActivity) getContext());
    }


    @Override
    protected ArrayList<SimpleFansUserModel> getDataFromMiner(ArrayList<SimpleFansUserModel> list) {
        // Incremented before the parent handles the list, so the number already points at the next
        // page.
        pageNum++;
        return super.getDataFromMiner(list);
    }

    @Override
    protected boolean hasMoreData(ArrayList<SimpleFansUserModel> list) {
        // A full page means more may follow. For example, 45 users load as 20, 20, then 5, and the
        // short third page stops paging.
        return ListUtils.getSize(list) >= PAGE_SIZE;
    }


}
