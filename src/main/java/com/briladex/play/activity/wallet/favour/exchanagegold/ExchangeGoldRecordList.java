/*
 * Pull-to-refresh list of exchange records that pages through
 * ExchangeGoldPresenter.getExchangeRecords 20 items at a time. The parent view obtains an
 * Observable from createRefreshDataMiner or createLoadMoreDataMiner, and pageNum is the cursor
 * both of them move. hasMoreData reports whether a full page came back.
 */
package com.briladex.play.activity.wallet.favour.exchanagegold;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.wallet.favour.exchanagegold.network.ExchageModel;
import com.briladex.play.activity.wallet.favour.exchanagegold.network.ExchangeGoldPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class ExchangeGoldRecordList extends PTRListDataView<ExchageModel> {

    private int pageNum = 1;

    public ExchangeGoldRecordList(Context context) {
        this(context, null);
    }

    public ExchangeGoldRecordList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback cb) {
        // A refresh always restarts at page 1, discarding whatever position load-more had reached.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback cb) {
        // Advance before building the request so createObservable asks for the next page. If that
        // request errors, doOnError steps back, e.g. 2 becomes 1 again, so a retry asks for page 2
        // rather than skipping to 3.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        ExchangeGoldPresenter presenter = new ExchangeGoldPresenter();
        // The first two arguments are fixed and go to the request's virtualId and sheetType; the
        // last is the page size that hasMoreData compares against.
        return presenter.getExchangeRecords(5, 5, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<ExchageModel, ?> createAdapter() {
        return new ExchangeGoldRecordAdapter(getContext());
    }

    @Override
    protected boolean hasMoreData(ArrayList<ExchageModel> dataList) {
        // Only a full page of 20 or more counts as a sign that another page may follow; 13 items
        // means the last page was reached.
        return ListUtils.size(dataList) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }
}
