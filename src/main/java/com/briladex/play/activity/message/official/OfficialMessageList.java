/*
 * A pull-to-refresh list that loads one item's official messages through
 * MessagePresenter.queryItemMessage and shows them with OfficialMsgAdapter. startLoad(int) records
 * the item id before starting the base load, because both data sources build their query from that
 * field. Load-more is turned off in the constructor.
 */
package com.briladex.play.activity.message.official;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class OfficialMessageList extends PTRListDataView<MsgModel> {

    private int itemId;

    public OfficialMessageList(Context context) {
        this(context, null);
    }

    public OfficialMessageList(Context context, AttributeSet attrs) {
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
        // The callback is ignored, and refresh and load-more both yield the same query for the
        // stored item.
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return  createObservable();
    }

    /**
     * itemId is read when the Observable is created, so startLoad(int) has to set it first; before
     * that, the field's default of 0 would be sent.
     */
    private Observable createObservable(){
        return new MessagePresenter().queryItemMessage(itemId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MsgModel, ?> createAdapter() {
        return new OfficialMsgAdapter(getContext());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }
}
