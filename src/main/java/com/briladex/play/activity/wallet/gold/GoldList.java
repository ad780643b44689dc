/*
 * Pull-to-refresh list of gold records, paged 20 at a time through WalletPresenter.goldList.
 * Refresh resets pageNum to 1, while load-more advances it and rolls it back on error. hasMoreData
 * treats only a full page as a sign that more may follow. Rows are drawn by GoldRecordAdapter.
 */
package com.briladex.play.activity.wallet.gold;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.model.RecordListModel;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class GoldList extends PTRListDataView<RecordListModel> {

    private int pageNum = 1;

    public GoldList(Context context) {
        this(context, null);
    }

    public GoldList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback cb) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback cb) {
        // Incremented before the request so it asks for the next page; doOnError undoes it, e.g. a
        // failed page 3 leaves pageNum at 2, so the next load-more retries page 3.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        WalletPresenter presenter = new WalletPresenter(MXApplication.get().getApplicationContext());
        return presenter.goldList(pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<RecordListModel, ?> createAdapter() {
        return new GoldRecordAdapter(getContext());
    }

    @Override
    protected ArrayList<RecordListModel> getDataFromMiner(ArrayList<RecordListModel> dataList) {
        // Returns the parent's list unchanged; the raw cast only satisfies the generic return
        // type.
        return (ArrayList) super.getDataFromMiner(dataList);
    }

    @Override
    protected boolean hasMoreData(ArrayList<RecordListModel> dataList) {
        // A page of 20 reports more data; 19 or fewer ends paging.
        return ListUtils.size(dataList) >= 20;
    }

}
