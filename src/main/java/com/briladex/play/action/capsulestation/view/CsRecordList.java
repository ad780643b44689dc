/*
 * A list of prize records for one activity, paged through fetchRecords 20 at a time.
 * startLoad(activityId) must be used, so that the activity is set before any request. A refresh
 * goes back to page 1, and each load-more asks for the next page. The constructor turns refresh by
 * gesture off.
 */
package com.briladex.play.action.capsulestation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.action.capsulestation.CsRecordAdapter;
import com.briladex.play.action.capsulestation.network.CapsuleStationPresenter;
import com.briladex.play.action.capsulestation.network.CsRecordModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class CsRecordList extends PTRListDataView<CsRecordModel> {
    private int pageNum;
    private long activityId;

    public CsRecordList(Context context) {
        this(context, null);
    }

    public CsRecordList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanRefresh(false);
    }

    public void startLoad(long activityId) {
        this.activityId = activityId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // Reset to 1 so a refresh always starts from the first page, however far load-more has
        // gone.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // Pages advance before the request is built; a failed request moves the counter back.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        CapsuleStationPresenter presenter = new CapsuleStationPresenter();
        // This page size must stay equal to the threshold in hasMoreData, or paging would stop
        // early or keep asking for empty pages.
        return presenter.fetchRecords(activityId, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<CsRecordModel, ?> createAdapter() {
        CsRecordAdapter adapter = new CsRecordAdapter(getContext());
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    protected boolean hasMoreData(ArrayList<CsRecordModel> list) {
        // A full page of 20 means another page may exist, and 19 or fewer ends paging; an exactly
        // full last page costs one more request that comes back short.
        return ListUtils.size(list) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new PTRListDataView.ListDataCall2();
    }
}
