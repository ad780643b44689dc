package com.briladex.play.chatroom.base.view.orderqueue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.chatroom.cmd.model.SeatQueueNewCmdDataModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.MViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom dialog with boss and guest queue tabs that shows an unread dot on a tab when a new
 * seat-queue event for this room arrives.
 */
public class SeatQueueDialog extends DialogView {

    private long roomId;
    private SmartTabLayout tabLayout;
    private QueuePagerAdapter pagerAdapter;
    private int selectedTab;

    public void setSeatUpListener(SeatUpListener seatUpListener) {
        if(pagerAdapter!=null) {
            pagerAdapter.setSeatUpListener(seatUpListener);
        }
    }

    public SeatQueueDialog(Context ctx, long roomId) {
        super(ctx, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_queue_host_user);
        this.roomId = roomId;

        setAnimation(R.style.BottomToTopAnim);
        initViews();

        // Registering in the constructor means every created dialog receives seat-queue events
        // from then on, until it is dismissed.
        EventBus.getDefault().register(this);
        setOnDismissListener(null);
    }

    /**
     * Each open makes a new dialog, so it leaves the event bus when dismissed, before the caller's
     * listener runs.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(dialog -> {
            EventBus.getDefault().unregister(this);
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
    }

    private void initViews() {
        View rootView = getView();
        rootView.findViewById(com.briladex.play.R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tabLayout = rootView.findViewById(com.briladex.play.R.id.tab_layout);
        MViewPager viewPager = rootView.findViewById(com.briladex.play.R.id.view_pager);
        pagerAdapter = new QueuePagerAdapter(roomId);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Remembers the open tab so new events do not set a dot on the tab already being
                // viewed.
                selectedTab = position;
                tabLayout.getTabAt(position).findViewById(com.briladex.play.R.id.dot_wheat).setVisibility(View.GONE);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seatQueueNew(SeatQueueNewCmdDataModel dataModel){
        // Events for other rooms are ignored.
        if (dataModel == null || dataModel.getRoomId() != roomId) return;
        updateSeatDot(dataModel.seatType);
    }

    /**
     * 更新麦序未读
     * @param seatType
     */
    private void updateSeatDot(int seatType) {
        // Tab 1 is the guest queue, seat type 20, and tab 0 is the boss queue, seat type 10,
        // matching the pager order.
        if(seatType==20 && selectedTab!=1){
            tabLayout.getTabAt(1).findViewById(com.briladex.play.R.id.dot_wheat).setVisibility(View.VISIBLE);
        }else if (seatType==10 && selectedTab!=0){
            tabLayout.getTabAt(0).findViewById(com.briladex.play.R.id.dot_wheat).setVisibility(View.VISIBLE);
        }
    }
}
