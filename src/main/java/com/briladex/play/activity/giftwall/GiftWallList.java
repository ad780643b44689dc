/*
 * A three-column grid of a user's gift wall that pages through the server 50 entries at a time.
 * pageNum, uid and lastPageSize are shared between the request builders and the callback. Refresh
 * resets to page 1, and load-more advances the page, rolling it back on error. The callback
 * records the raw page size before keeping only status 1 entries, and hasMoreData uses that size
 * to decide whether another page may load. Unlike the horizontal strip, entries with a zero count
 * are kept, so the adapter can show them dimmed.
 */
package com.briladex.play.activity.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class GiftWallList extends PTRListDataView<GiftWallModel> {

    /**
     * 1-based page number, sent as the request's current page.
     */
    private int pageNum;
    private long uid;
    /**
     * Entry count of the last response before filtering; it is 0 when the result code was not 0.
     */
    private int lastPageSize;

    public GiftWallList(Context context) {
        this(context, null);
    }

    public GiftWallList(Context context, AttributeSet attrs) {
        super(context, attrs);

        asGrid(3, new GridDivider(3, DensityUtils.dip2px(getContext(), 15), true));
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCall) {
        // Refresh always restarts from page 1, dropping any load-more progress.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCall) {
        // Incremented before the request is built and rolled back if the request fails, so a
        // retried load-more asks for the same page again.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        // The page size of 50 must match the threshold in hasMoreData, or paging stops early or
        // never stops.
        return new GiftWallPresenter(MXApplication.get().getApplicationContext()).requestGiftWall(uid, pageNum, 50);
    }

    @Override
    protected RecyclerViewBaseAdapter<GiftWallModel, ?> createAdapter() {
        return new GiftWallAdapter();
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View emptyView = super.createEmptyView();
                TextView tvTitle = emptyView.findViewById(R.id.default_loading_view_state_empty_title);
                // Reuses the default empty layout and only swaps its title text.
                tvTitle.setText("暂时还未收到礼物～");
                return emptyView;
            }
        };
    }

    @Override
    protected boolean hasMoreData(ArrayList<GiftWallModel> data) {
        // Only a full server page of 50 allows another load. The unfiltered page size is used, so
        // status filtering does not end paging early.
        return lastPageSize >= 50;
    }

    public void startLoad(long uid) {
        this.uid = uid;
        startLoad();
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new GiftWallListCallback();
    }

    private class GiftWallListCallback extends HttpCallback {

        @Override
        public void onNext(Object o) {
            handleResult((GiftWallService.GiftWallEntity) o);
        }

        @Override
        public void onSuccess(Object baseEntityResponse) {
            deliverResult((GiftWallService.GiftWallEntity) baseEntityResponse);
        }

        public void handleResult(GiftWallService.GiftWallEntity baseData) {
            if (baseData != null && baseData.getResultCode() == ResultCode.TOKEN_FAIL) {
                EventBus.getDefault().post(new LoginEvent());
            } else if (baseData != null && baseData.getResultCode() == ResultCode.ACCESS_FAIL) {
                EventBus.getDefault().post(new AccessFailEvent());
            }
            // Delivers even after posting a session event, so a token or access failure ends as an
            // empty page with lastPageSize 0, which stops paging.
            deliverResult(baseData);
        }

        public void deliverResult(GiftWallService.GiftWallEntity baseData) {
            ArrayList<GiftWallModel> giftWall = new ArrayList<>();
            // Reset first so a non-zero result code counts as a short page; otherwise the previous
            // page's size would still allow a load-more.
            lastPageSize = 0;
            if (baseData.getResultCode() == 0) {
                int size = baseData.getData().getList().size();
                lastPageSize = size;
                for (int i = 0; i < size; i++) {
                    GiftWallModel giftWallModel = baseData.getData().getList().get(i);
                    // Only status drives filtering here; entries with a zero count stay and are
                    // rendered dimmed by GiftWallAdapter.
                    if (giftWallModel.status == 1) {
                        giftWall.add(giftWallModel);
                    }
                }
            }
            onDataSuccess(giftWall);
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }
}
