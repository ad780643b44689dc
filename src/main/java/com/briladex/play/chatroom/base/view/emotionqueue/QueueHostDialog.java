/*
 * Bottom sheet with two tabs, a room's seat queue and its online users, served by
 * QueueHostPagerAdapter. It subscribes to EventBus in its constructor and unsubscribes on dismiss.
 * Seat-queue events for its own room reload the queue tab and can put a dot on that tab while
 * another tab is selected. Clicking a tab records it and hides its dot.
 */
package com.briladex.play.chatroom.base.view.emotionqueue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.chatroom.cmd.model.SeatQueueNewCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatQueueUpdateCmdDataModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.MViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 队列主持弹框
 */
public class QueueHostDialog extends DialogView {

    private long roomId;
    private long anchorId;
    /**
     * Index of the last clicked tab, 0 at first. Only tab clicks change it, not swipes.
     */
    private int selectedTab;
    private ArrayList<ChatRoomGuest> guests;
    private SmartTabLayout tabLayout;
    private QueueHostPagerAdapter pagerAdapter;
    /**
     * The caller's dismiss listener, called after the dialog's own EventBus cleanup.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Forwarded to the pager adapter, which passes it to pages as they are created. An
     * online-users page created earlier keeps the listener it had.
     */
    public void setSeatUpListener(SeatUpListener seatUpListener) {
        if (pagerAdapter != null) {
            pagerAdapter.setSeatUpListener(seatUpListener);
        }
    }

    public QueueHostDialog(Context context, long roomId, long anchorId, ArrayList<ChatRoomGuest> guests) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_queue_host_user);
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.guests = guests;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
        // Registered last, after initViews has created pagerAdapter and tabLayout, which the event
        // handlers use.
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void initViews() {

        final View rootView = getView();
        // Taps on the lay_main area close the dialog.
        rootView.findViewById(com.briladex.play.R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tabLayout = (SmartTabLayout) rootView.findViewById(com.briladex.play.R.id.tab_layout);
        final MViewPager viewPager = (MViewPager) rootView.findViewById(com.briladex.play.R.id.view_pager);
        pagerAdapter = new QueueHostPagerAdapter(roomId, anchorId, guests);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                selectedTab = position;
                View tabView = tabLayout.getTabAt(position);
                View dotView = tabView.findViewById(com.briladex.play.R.id.dot_wheat);
                dotView.setVisibility(View.GONE);
            }
        });
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregisterEventBus();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seatQueueNew(SeatQueueNewCmdDataModel resp) {
        if (resp != null) {
            if (resp.getRoomId() == roomId) {
                onSeatTypeChanged(resp.seatType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seatQueueUpdate(SeatQueueUpdateCmdDataModel resp) {
        if (resp != null) {
            if (resp.getRoomId() == roomId) {
                pagerAdapter.refresh();
            }
        }
    }

    private void onSeatTypeChanged(int type) {
        // Type 10 marks the queue tab with a dot only while the user is on another tab. Any type
        // reloads the queue list.
        if (type == 10 && selectedTab != 0) {
            View tabView = tabLayout.getTabAt(0);
            View dotView = tabView.findViewById(com.briladex.play.R.id.dot_wheat);
            dotView.setVisibility(View.VISIBLE);
        }
        pagerAdapter.refresh();
    }
}
