/*
 * Supplies the two pages of the order queue pager. Page 0 is a BossQueueList and any other
 * position a GuestQueueView, each loaded for the constructor's room id and given the same
 * SeatUpListener.
 */
package com.briladex.play.chatroom.base.view.orderqueue;

import android.content.Context;
import android.view.View;

import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.ui.viewpager.BasePagerAdapter;

public class QueuePagerAdapter extends BasePagerAdapter {

    private long roomId;
    private SeatUpListener seatUpListener;
    /**
     * getView copies this into each page as it builds it, so set it before pages are created.
     * Pages already built keep whatever listener they received.
     */
    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
    }

    public QueuePagerAdapter(long roomId) {
        this.roomId = roomId;
    }

    @Override
    protected View getView(Context context, int position) {
        if(position==0){
            BossQueueList queueView = new BossQueueList(context);
            queueView.startLoad(roomId);
            queueView.setSeatUpListener(seatUpListener);
            return queueView;
        }else{
            GuestQueueView queueView = new GuestQueueView(context);
            queueView.loadRoom(roomId);
            queueView.setSeatUpListener(seatUpListener);
            return queueView;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position==0){
            return "点单列表";
        }else{
            return "试音列表";
        }
    }
}
