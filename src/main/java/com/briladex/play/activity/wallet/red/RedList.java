/*
 * Pull-to-refresh list of red-packet records for one virtual id, fetched 20 per page through
 * WalletPresenter.xtList and shown with RecordAdapter. A refresh resets the page counter to 1, and
 * each page handed to getDataFromMiner advances it.
 */
package com.briladex.play.activity.wallet.red;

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

public class RedList extends PTRListDataView<RecordListModel> {

    /**
     * Next page to request, counting from 1.
     */
    private int pageNum = 1;
    private int virtualId;

    public RedList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public RedList(Context context) {
        this(context, null);
    }

    /**
     * The id is stored before startLoad because both data miners read it when they build the
     * request.
     */
    public void startLoad(int virtualId) {
        this.virtualId = virtualId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback defaultHttpCall) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback defaultHttpCall) {
        return createObservable();
    }

    private Observable createObservable() {
        return new WalletPresenter(MXApplication.get().getApplicationContext()).xtList(virtualId, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<RecordListModel, ?> createAdapter() {
        return new RecordAdapter(getContext());
    }

    @Override
    protected ArrayList<RecordListModel> getDataFromMiner(ArrayList<RecordListModel> list) {
        // Advancing the counter before the page is passed on makes the next load-more ask for the
        // following page: after page 1 arrives, pageNum is 2.
        pageNum++;
        return super.getDataFromMiner(list);
    }

    @Override
    protected boolean hasMoreData(ArrayList<RecordListModel> data) {
        // A page of 20 or more means more may follow. A page of 7 ends paging, and so does an
        // empty page after a full one.
        return ListUtils.size(data) >= 20;
    }
}
