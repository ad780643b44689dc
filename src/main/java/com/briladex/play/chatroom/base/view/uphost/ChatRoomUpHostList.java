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
    private OnUpWheatListener upWheatListener;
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
        UpHostAdapter upHostAdapter = new UpHostAdapter((BaseActivity)getContext());
        // The adapter is made on the first answer, after startLoad and the listener were given.
        upHostAdapter.setRoomId(roomId);
        upHostAdapter.setUpWheatListener(upWheatListener);
        return upHostAdapter;
    }

    /**
     * The adapter gets roomId too, so user cards opened from a row carry the same room.
     */
    public void startLoad(long roomId){
        if(adapter != null){
            ((UpHostAdapter)adapter).setRoomId(roomId);
        }
        this.roomId = roomId;
        startLoad();
    }

    /**
     * Kept for the adapter, which is made when the first answer arrives.
     */
    public void setOnUpWheatListener(OnUpWheatListener upWheatListener){
        this.upWheatListener = upWheatListener;
        if(adapter != null){
            ((UpHostAdapter)adapter).setUpWheatListener(upWheatListener);
        }
    }
}
