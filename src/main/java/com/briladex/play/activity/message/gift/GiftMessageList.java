/*
 * A pull-to-refresh list that loads the gift messages for one item id and shows them through
 * GiftMessageAdapter. startLoad(int) stores the id and starts loading, and refresh and load-more
 * both send the same presenter query.
 */
package com.briladex.play.activity.message.gift;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class GiftMessageList extends PTRListDataView<MsgModel> {

    /**
     * This value stays 0 until startLoad(int) is called.
     */
    private int itemId;

    public GiftMessageList(Context context) {
        this(context, null);
    }

    public GiftMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.asList(0);
        // Load-more is disabled, so data arrives through refresh.
        setCanLoadMore(false);
    }

    /**
     * Setting the id first ensures the query built by startLoad uses the new id, not the previous
     * one.
     */
    public void startLoad(int itemId) {
        this.itemId = itemId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback dataCall) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback dataCall) {
        return createObservable();
    }

    /**
     * A new presenter is created for each request and reads itemId at that moment.
     */
    private Observable createObservable() {
        return new MessagePresenter().queryItemMessage(itemId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MsgModel, ?> createAdapter() {
        return new GiftMessageAdapter(getContext());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new PTRListDataView.ListDataCall3();

    }



}
