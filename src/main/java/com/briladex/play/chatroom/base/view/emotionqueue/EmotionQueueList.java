/*
 * Pull-to-refresh list of a room's queued users, fetched through OrderQueuePresenter for the room
 * id passed to startLoad. Rows come from a QueueUserAdapter with badges and a seat-up button whose
 * taps go to the SeatUpListener.
 */
package com.briladex.play.chatroom.base.view.emotionqueue;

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

public class EmotionQueueList extends PTRListDataView<ChatRoomUser> {

    private SeatUpListener seatUpListener;
    private long roomId;

    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
    }

    public EmotionQueueList(Context context) {
        this(context, null);
    }

    public EmotionQueueList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        // Load-more is switched off, so the list is filled only by refresh.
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

    private Observable createObservable() {
        // A new presenter is made for each request, and roomId is read at that moment.
        OrderQueuePresenter p = new OrderQueuePresenter(getContext());
        return p.allQueueRequest(roomId, 10);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        // The view's context must be a BaseActivity, or the cast throws ClassCastException.
        QueueUserAdapter adapter = new QueueUserAdapter((BaseActivity) getContext());
        adapter.setShowBadge(true);
        adapter.setRoomId(roomId);
        adapter.setShowUpWheat(true);
        adapter.setUpWheatListener(new UserListener() {
            @Override
            public void onUserUpdated(ChatRoomUser user) {
                if (seatUpListener != null) {
                    // The last argument is 0 here and 1 in OnlineUsersList, which tells a listener
                    // which list the tap came from.
                    seatUpListener.onSeatUp(user, 0, 0);
                }
            }
        });
        return adapter;
    }

    /**
     * roomId must be set before startLoad(), because the request reads it.
     */
    public void startLoad(long roomId) {
        // The adapter read roomId only when it was created, so an existing adapter is updated here
        // before the reload.
        if (adapter != null) {
            ((QueueUserAdapter) adapter).setRoomId(roomId);
        }
        this.roomId = roomId;
        startLoad();
    }

}
