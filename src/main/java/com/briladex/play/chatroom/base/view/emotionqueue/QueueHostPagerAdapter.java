/*
 * Supplies the dialog's two pages: the room's seat queue at position 0 and its online users at
 * position 1. The queue page is one reused instance that refresh can reload. The online page is
 * built anew each time it is requested.
 */
package com.briladex.play.chatroom.base.view.emotionqueue;

import android.content.Context;
import android.view.View;

import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.ui.viewpager.BasePagerAdapter;

import java.util.ArrayList;

public class QueueHostPagerAdapter extends BasePagerAdapter {

    private long roomId;
    private long anchorId;
    private ArrayList<ChatRoomGuest> guests;
    private SeatUpListener seatUpListener;
    private EmotionQueueList emotionList;

    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
    }


    public QueueHostPagerAdapter(long roomId, long anchorId, ArrayList<ChatRoomGuest> guests) {
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.guests = guests;
    }

    @Override
    protected View getView(Context context, int position) {
        if (position == 0) {
            // Created once and reused, so each call for page 0 reloads it and resets its listener.
            if (emotionList == null) {
                emotionList = new EmotionQueueList(context);
            }
            emotionList.startLoad(roomId);
            emotionList.setSeatUpListener(seatUpListener);
            return emotionList;
        } else {
            // A fresh list each time, so its listener and data come from the adapter's state at
            // that moment.
            final OnlineUsersList usersList = new OnlineUsersList(context);
            usersList.setSeatUpListener(seatUpListener);
            usersList.startLoad(roomId, anchorId, guests);
            return usersList;
        }
    }

    public void refresh() {
        // Does nothing until page 0 has been created. The online-users page is not reloaded.
        if (emotionList != null) {
            emotionList.startLoad(roomId);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "连麦列表";
        }
        return "在线列表";
    }
}
