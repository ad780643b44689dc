/*
 * A pull-to-refresh list that loads the messages for one item id and shows them through
 * ExeMessageAdapter. The caller must set the id with setItemId before startLoad is called. Refresh
 * and load-more both issue the same presenter query.
 */
package com.briladex.play.activity.message.exercise;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class ExeMessageList extends PTRListDataView<MsgModel> {

    /**
     * This value stays 0 until setItemId is called, and each query reads the value current at that
     * moment.
     */
    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public ExeMessageList(Context context) {
        this(context, null);
    }

    public ExeMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.asList(0);
        // Load-more is switched off, so new data arrives through the refresh path.
        setCanLoadMore(false);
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
     * A new presenter is created for each request and receives the current itemId.
     */
    private Observable createObservable() {
        return new MessagePresenter().queryItemMessage(itemId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MsgModel, ?> createAdapter() {
        return new ExeMessageAdapter(getContext());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new PTRListDataView.ListDataCall3();

    }



}
