/*
 * Pull-to-refresh list of posts, loaded 20 at a time through DynamicPresenter.fetchDynamics.
 * Refresh restarts at page 1, while load-more moves to the next page and steps back if that
 * request fails. A page of 20 items is taken as a sign that more may follow. Post clicks are
 * forwarded to the listener set from outside, and scroll-threshold changes are posted on the
 * default EventBus.
 */
package com.briladex.play.fend.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.fend.dynamic.network.DynamicModel;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RecyclerViewUtils;

import java.util.ArrayList;

import rx.Observable;

public class DynamicList extends PTRListDataView<DynamicModel> {
    private DynamicListAdapter.RoomClickListener listener;
    /**
     * One-based number of the last page requested. It is shared by refresh, load-more and
     * createObservable.
     */
    private int                                  pageNum;

    public void setOnRoomClickListener(DynamicListAdapter.RoomClickListener listener) {
        this.listener = listener;
    }

    public DynamicList(Context context) {
        this(context, null);
    }

    public DynamicList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        // A refresh always starts from the first page, discarding how far load-more had advanced.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        pageNum = pageNum + 1;
        // A failed request rolls the page back, so the retry asks for the same page.
        final int requestedPage = pageNum;
        return createObservable().doOnError(e -> {
            // The page is rolled back only if no other request has changed it in the meantime. For
            // example, if page 3 fails, the next load asks for 3 again; but if a refresh has
            // already set the page to 1, it stays 1.
            if (pageNum == requestedPage) {
                pageNum = requestedPage - 1;
            }
        });
    }

    private Observable createObservable() {
        // The page size of 20 here must match the threshold in hasMoreData.
        return new DynamicPresenter().fetchDynamics(pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<DynamicModel, ?> createAdapter() {
        DynamicListAdapter dynamicListAdapter = new DynamicListAdapter(getContext());
        // The outer listener is read at click time, so setOnRoomClickListener works whether it is
        // called before or after the adapter is created.
        dynamicListAdapter.setRoomClickListener(new DynamicListAdapter.RoomClickListener() {
            @Override
            public void onRoomClick(DynamicModel dynamicModel) {
                if (listener != null) {
                    listener.onRoomClick(dynamicModel);
                }
            }
        });
        return dynamicListAdapter;
    }

    @Override
    protected boolean hasMoreData(ArrayList<DynamicModel> arrayList) {
        int size = ListUtils.size(arrayList);
        // A full page of 20 means more may exist. A final page of exactly 20 therefore costs one
        // extra request that comes back short.
        if (size >= 20) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    @Override
    public View createAdapterView(RecyclerViewBaseAdapter<DynamicModel, ?> adapter) {
        View adapterView = super.createAdapterView(adapter);
        // Each time scrolling crosses the threshold in either direction, a BooleanHolder carrying
        // the new state is posted.
        RecyclerViewUtils.addScrollCallback(getRecyclerView(adapterView), new RecyclerViewUtils.ScrollCallbackAdapter() {
            @Override
            public void onThresholdChanged(boolean exceed) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BooleanHolder(exceed));
            }
        });

        return adapterView;
    }
}
