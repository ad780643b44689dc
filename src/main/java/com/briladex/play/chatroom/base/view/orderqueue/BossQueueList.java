/*
 * Shows a chat room's boss queue as a pull-to-refresh list with load-more switched off. Refresh
 * and load-more both fetch the queue through OrderQueuePresenter.bossQueueRequest with the room id
 * and 10. Each row's up-seat action reaches the SeatUpListener as onSeatUp(user, 10, 0). Callers
 * pick the room through startLoad(long).
 */
package com.briladex.play.chatroom.base.view.orderqueue;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.listener.UserListener;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueuePresenter;
import com.briladex.play.chatroom.base.view.queue.QueueUserAdapter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class BossQueueList extends PTRListDataView<ChatRoomUser> {

    /**
     * createObservable reads this at request time and createAdapter when it builds the adapter. It
     * stays 0 until startLoad(long) sets it.
     */
    private long roomId;
    private SeatUpListener seatUpListener;

    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
    }

    public BossQueueList(Context context) {
        this(context, null);
    }

    public BossQueueList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanLoadMore(false);

    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    /**
     * A new presenter is built for each request, so no presenter object is shared between
     * refreshes.
     */
    private Observable createObservable(){
        OrderQueuePresenter presenter = new OrderQueuePresenter(getContext());
        return presenter.bossQueueRequest(roomId,10);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        QueueUserAdapter adapter = new QueueUserAdapter((BaseActivity) getContext());
        // The adapter is made after startLoad, so it takes what startLoad gives here.
        adapter.setRoomId(roomId);
        adapter.setShowUpWheat(true);
        adapter.setUpWheatListener(new UserListener() {
            @Override
            public void onUserUpdated(ChatRoomUser user) {
                // The listener is read when a row fires, not when the adapter is built, so
                // setSeatUpListener may be called after startLoad.
                if (seatUpListener != null){
                    seatUpListener.onSeatUp(user,10,0);
                }
            }
        });
        return adapter;
    }

    /**
     * The adapter gets the room id before loading so rows can act on the right room.
     */
    public void startLoad(long roomId) {
        if (adapter != null){
            ((QueueUserAdapter)adapter).setRoomId(roomId);
            ((QueueUserAdapter)adapter).setShowUpWheat(true);
        }

        // roomId is stored before startLoad() because the request built in createObservable reads
        // this field.
        this.roomId = roomId;
        startLoad();
    }


}
