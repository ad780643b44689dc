/*
 * Pull-to-refresh list of one room's gifts today, fetched 20 per page: refresh resets pageNum to
 * 1, load-more advances it, and both build the request from roomId and pageNum. Call
 * startLoad(roomId) so roomId is set before the first request.
 */
package com.briladex.play.chatroom.gift;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.ListDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class TodayGiftList extends PTRListDataView<TodayGiftModel> {
    /**
     * 1-based page shared by refresh and load-more.
     */
    private int pageNum = 1;
    private long roomId;

    public TodayGiftList(Context context) {
        this(context, null);
    }

    public TodayGiftList(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListDivider listDivider = new ListDivider(context, 1, -1842205);
        int padding = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0f);
        listDivider.setPadding(padding, 0, padding, 0);
        this.asList(-1842205, listDivider);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    private Observable createObservable() {
        TodayGiftPresenter presenter = new TodayGiftPresenter(getContext());
        return presenter.getTodayGifts(roomId, pageNum, 20);
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // The page is advanced before the request; a failed load-more steps it back so a retry
        // fetches the same page.
        pageNum += 1;
        final int page = pageNum;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Steps back only if nothing moved pageNum since: if this load-more began at page
                // 3 and a refresh then reset it to 1, a late failure leaves 1, not 0.
                if (pageNum == page) {
                    pageNum--;
                }
            }
        });
    }

    @Override
    protected RecyclerViewBaseAdapter<TodayGiftModel, ?> createAdapter() {
        return new TodayGiftAdapter();
    }

    @Override
    protected ArrayList<TodayGiftModel> getDataFromMiner(ArrayList<TodayGiftModel> data) {
        return super.getDataFromMiner(data);
    }

    @Override
    protected boolean hasMoreData(ArrayList<TodayGiftModel> data) {
        // Uses the same 20 as the requested page size: a page of 20 allows another load-more, 19
        // ends paging.
        return ListUtils.size(data) >= 20;
    }

    public void startLoad(long roomId) {
        this.roomId = roomId;
        startLoad();
    }
}
