/*
 * Pull-to-refresh list of RecordListModel records, fetched page by page from
 * WalletPresenter.xtList and shown through XiantuanAdapter. The pageNum field is shared by both
 * loaders: a refresh resets it to 1, and a load-more raises it before building the request and
 * lowers it again if that request errors. A page with fewer than PAGE_SIZE records ends paging.
 */
package com.briladex.play.activity.wallet.xiantuan;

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

public class XiantuanList extends PTRListDataView<RecordListModel> {

    public XiantuanList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public XiantuanList(Context context) {
        this(context,null);
    }

    private int pageNum = 1;

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // The reset happens before createObservable so that the request reads page 1.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // After page 2 has loaded, this requests page 3. If that request errors, doOnError puts
        // pageNum back to 2, so the next load-more asks for page 3 again.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private static final int PAGE_SIZE = 20;

    private Observable createObservable(){

        WalletPresenter walletPresenter = new WalletPresenter(MXApplication.get().getApplicationContext());

        return walletPresenter.xtList(pageNum,PAGE_SIZE);
    }

    @Override
    protected RecyclerViewBaseAdapter<RecordListModel, ?> createAdapter() {
        return new XiantuanAdapter(getContext());
    }

    @Override
    protected ArrayList<RecordListModel> getDataFromMiner(ArrayList<RecordListModel> data) {


        return super.getDataFromMiner(data);
    }

    @Override
    protected boolean hasMoreData(ArrayList<RecordListModel> newData) {
        // Exactly 20 records allow another load-more, and 19 mark the last page, so a final page
        // of exactly 20 costs one extra request.
        return ListUtils.size(newData)>=PAGE_SIZE;
    }
}
