/*
 * A pull-to-refresh list of system messages for one item id, drawn with SystemMessageAdapter.
 * Refresh and load-more both run the same query for the stored itemId. Load-more is turned off in
 * the constructor, so each refresh reloads the full list.
 */
package com.briladex.play.activity.message.system;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class SystemMessageList extends PTRListDataView<MsgModel> {

    private int itemId;

    public SystemMessageList(Context context) {
        this(context, null);
    }

    public SystemMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanLoadMore(false);
    }

    /**
     * itemId must be stored before the base startLoad runs, because createObservable reads that
     * field to build the query.
     */
    public void startLoad(int itemId) {
        this.itemId = itemId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // The callback argument is not used; the returned Observable alone carries the query.
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    private Observable createObservable() {
        return new MessagePresenter().queryItemMessage(itemId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MsgModel, ?> createAdapter() {
        return new SystemMessageAdapter(getContext());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }


}
