/*
 * Paged pull-to-refresh list of the users online in a room, 20 per page, fetched through
 * RoomUsersPresenter. Paging state lives in pageNum, which the data miners change before building
 * each request. Rows come from a QueueUserAdapter that also knows the room owner and guests, and
 * seat-up taps go to the SeatUpListener.
 */
package com.briladex.play.chatroom.base.view.emotionqueue;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.listener.UserListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.chatroom.base.view.queue.QueueUserAdapter;
import com.briladex.play.chatroom.users.RoomUsersPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class OnlineUsersList extends PTRListDataView<ChatRoomUser> {

    /**
     * 1-based page number. It is passed to the request when the Observable is built.
     */
    private int pageNum = 1;
    private long roomId;
    private long anchorId;
    private ArrayList<ChatRoomGuest> guests;
    private SeatUpListener seatUpListener;

    public OnlineUsersList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
    }

    public OnlineUsersList(Context context) {
        this(context, null);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // Refresh restarts from page 1. Load-more advances the page before the request and steps
        // it back if the request fails.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // Advanced before createObservable runs, because createObservable reads pageNum when it
        // builds the request.
        pageNum++;
        final int page = pageNum;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Steps back only if no later call moved pageNum. A load-more going from 2 to 3
                // that fails returns to 2, but if a refresh has reset it to 1 in the meantime, it
                // stays at 1.
                if (pageNum == page) {
                    pageNum--;
                }
            }
        });
    }

    private Observable createObservable() {
        RoomUsersPresenter presenter = new RoomUsersPresenter(getContext());
        // The page size 20 must match the threshold in hasMoreData.
        return presenter.getRoomUsers(roomId, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        // The view's context must be a BaseActivity, or the cast throws ClassCastException.
        QueueUserAdapter adapter = new QueueUserAdapter((BaseActivity) getContext());
        adapter.setShowUpWheat(true);
        adapter.setRoomId(roomId);
        adapter.setOwnerAndGuests(anchorId, guests);
        adapter.setUpWheatListener(new UserListener() {
            @Override
            public void onUserUpdated(ChatRoomUser user) {
                if (seatUpListener != null) {
                    seatUpListener.onSeatUp(user, 0, 1);
                }
            }
        });
        return adapter;
    }

    @Override
    protected ArrayList<ChatRoomUser> getDataFromMiner(ArrayList<ChatRoomUser> response) {
        return super.getDataFromMiner(response);
    }

    @Override
    protected boolean hasMoreData(ArrayList<ChatRoomUser> newDatas) {
        // A full page means more may follow. 20 rows keep load-more going and 13 rows stop it, so
        // a final page of exactly 20 needs one more request to find the end.
        return ListUtils.size(newDatas) >= 20;
    }

    /**
     * The owner and guests go to the adapter, now or when it is made. roomId is stored before
     * loading.
     */
    public void startLoad(long roomId, long anchorId, ArrayList<ChatRoomGuest> guests) {
        // The adapter copied these values only when it was created, so an existing adapter is
        // updated before the reload.
        if (adapter != null) {
            ((QueueUserAdapter) adapter).setRoomId(roomId);
            ((QueueUserAdapter) adapter).setOwnerAndGuests(anchorId, guests);
        }
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.guests = guests;
        startLoad();
    }

}
