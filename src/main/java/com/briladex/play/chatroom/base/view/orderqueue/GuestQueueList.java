/*
 * Shows a chat room's guest queue as a pull-to-refresh list with load-more switched off. Refresh
 * and load-more both fetch the queue through OrderQueuePresenter.guestQueueRequest with the room
 * id and 20. The adapter gets seat type 20, and each row's up-seat action reaches the
 * SeatUpListener as onSeatUp(user, 20, 0). Callers pick the room through startLoad(long).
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

public class GuestQueueList extends PTRListDataView<ChatRoomUser> {

    /**
     * createObservable reads this per request and createAdapter when it builds the adapter. It
     * stays 0 until startLoad(long) sets it.
     */
    private long roomId;
    private SeatUpListener seatUpListener;

    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
    }

    public GuestQueueList(Context context) {
        this(context, null);
    }

    public GuestQueueList(Context context, AttributeSet attrs) {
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

    private Observable createObservable(){
        OrderQueuePresenter presenter = new OrderQueuePresenter(getContext());
        return presenter.guestQueueRequest(roomId,20);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        QueueUserAdapter adapter = new QueueUserAdapter((BaseActivity) getContext());
        // The adapter is made after startLoad, so it takes what startLoad gives here.
        adapter.setRoomId(roomId);
        adapter.setShowUpWheat(true);
        // Unlike the boss list, the guest adapter is also told 20 as its seat type.
        adapter.setSeatType(20);
        adapter.setUpWheatListener(new UserListener() {
            @Override
            public void onUserUpdated(ChatRoomUser user) {
                // The listener is looked up when a row fires, so it can be set after loading has
                // started.
                if (seatUpListener != null){
                    seatUpListener.onSeatUp(user,20,0);
                }
            }
        });
        return adapter;
    }

    public void startLoad(long roomId) {
        if (adapter != null){
            ((QueueUserAdapter)adapter).setRoomId(roomId);
            ((QueueUserAdapter)adapter).setShowUpWheat(true);
        }

        // The field must be set before startLoad() because the request built in createObservable
        // reads roomId at that moment.
        this.roomId = roomId;
        startLoad();
    }


}
