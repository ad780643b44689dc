package com.briladex.play.chatroom.base.view.uphost;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

/**
 * List view of room members loaded from a single request; paging is off, so every fetch returns
 * the whole list for the current roomId.
 */
public class ChatRoomUpHostList extends PTRListDataView<ChatRoomUser> {
    private long roomId;
    public ChatRoomUpHostList(Context context) {
        this(context, null);
    }

    public ChatRoomUpHostList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run in the constructor, before any load, so the list layout exists when data
        // arrives.
        asList(0);
        setCanLoadMore(false);

    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        return createObservable();
    }

    /**
     * Both refresh and load-more send the same request, because there is no page parameter to
     * advance.
     */
    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    /**
     * A new presenter per fetch; it reads roomId at call time, so startLoad must set roomId before
     * loading.
     */
    private Observable createObservable(){
        UpHostPresenter presenter = new UpHostPresenter(getContext());
        Observable ob = presenter.createRequest(roomId);
        return ob;
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        return new UpHostAdapter((BaseActivity)getContext());
    }

    /**
     * The adapter gets roomId too, so user cards opened from a row carry the same room. The
     * adapter is only updated if it already exists.
     */
    public void startLoad(long roomId){
        if(adapter != null){
            ((UpHostAdapter)adapter).setRoomId(roomId);
        }
        this.roomId = roomId;
        startLoad();
    }

    /**
     * Does nothing if the adapter is not created yet, so call this after the list is built.
     */
    public void setOnUpWheatListener(OnUpWheatListener upWheatListener){
        if(adapter != null){
            ((UpHostAdapter)adapter).setUpWheatListener(upWheatListener);
        }
    }
}
