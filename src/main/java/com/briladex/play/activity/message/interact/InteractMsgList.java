/*
 * A pull-to-refresh list that loads one item's messages through MessagePresenter.queryItemMessage
 * and shows them with InteractMsgAdapter. startLoad(int) stores the item id before starting the
 * base load. Both the refresh and load-more queries are built from that field, and the constructor
 * switches load-more off.
 */
package com.briladex.play.activity.message.interact;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class InteractMsgList extends PTRListDataView<MsgModel> {

    private int itemId;

    public InteractMsgList(Context context) {
        this(context, null);
    }

    public InteractMsgList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanLoadMore(false);
    }

    public void startLoad(int itemId){
        this.itemId = itemId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // The callback argument is ignored, and refresh and load-more both return the same query
        // for the stored item.
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return  createObservable();
    }

    /**
     * A new presenter is made on each call. itemId is read when the Observable is built, so
     * startLoad(int) must run first; otherwise the field's default of 0 is queried.
     */
    private Observable createObservable(){
        return new MessagePresenter().queryItemMessage(itemId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MsgModel, ?> createAdapter() {
        return new InteractMsgAdapter(getContext());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }
}
