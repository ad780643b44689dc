/*
 * List view of medals not yet received in one group, fed by getUnreceivedList(groupId). The group
 * must be given through startLoad(long), which stores it before the base class starts the request.
 * Refresh and load-more build the same request, and load-more is switched off, so the list is
 * always one page.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.medal.network.MedalPresenter;
import com.briladex.play.activity.medal.network.MedalSpeedModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class MedalSpeedList extends PTRListDataView<MedalSpeedModel> {
    /**
     * This stays 0 until startLoad(long) runs, so calling the base startLoad directly would
     * request group 0.
     */
    private long groupId;

    public MedalSpeedList(Context context) {
        this(context, null);
    }

    public MedalSpeedList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList();
        // Load-more is disabled because the endpoint takes no page argument and returns the whole
        // list.
        setCanLoadMore(false);
    }

    /**
     * The field must be set before super.startLoad, since createObservable reads it when the base
     * class asks for the request.
     */
    public void startLoad(long groupId) {
        this.groupId = groupId;
        super.startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCall) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCall) {
        return createObservable();
    }

    private Observable createObservable() {
        // A new presenter is created for each request, and refresh and load-more both arrive here.
        return new MedalPresenter().getUnreceivedList(groupId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MedalSpeedModel, ?> createAdapter() {
        MedalSpeedAdapter adapter = new MedalSpeedAdapter(getContext());
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }
}
