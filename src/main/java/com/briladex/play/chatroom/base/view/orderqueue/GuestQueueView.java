/*
 * Lays out the guest queue screen from view_queue_guest: a GuestQueueList and a one-key button
 * that sends a seat-leave request with the value 20. loadRoom stores the room id for the button
 * and starts the list, and setSeatUpListener passes the listener to both this view and the list. A
 * press shows the activity's loading dialog while the request runs and reloads room info on
 * success. On failure it toasts the error message. When the request finishes it tells the listener
 * with a null user.
 */
package com.briladex.play.chatroom.base.view.orderqueue;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ToastUtils;

public class GuestQueueView extends LinearLayout {

    private long roomId;
    private GuestQueueList queueList;

    private SeatUpListener seatUpListener;
    public void setSeatUpListener(SeatUpListener seatUpListener) {
        this.seatUpListener = seatUpListener;
        // queueList is found in the constructor through initViews, so it already exists when a
        // listener is set.
        queueList.setSeatUpListener(seatUpListener);
    }

    public GuestQueueView(Context context) {
        this(context,null);
    }

    public GuestQueueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.view_queue_guest,this);
        initViews();
    }

    private void initViews() {
        View btnOneKey = findViewById(R.id.one_key_up);
        queueList = findViewById(R.id.guest_queue_list);

        btnOneKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // roomId is read when the button is pressed, so a press before loadRoom sends 0.
                SeatRequests.requestSeatLeave(v.getContext(), roomId, 20, new ResultCallbackAdapter<NoDataRespBean>(){
                    @Override
                    public void onStart() {
                        if(getContext() instanceof BaseActivity) {
                            ((BaseActivity)getContext()).showBaseLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismissing the dialog and notifying the listener both happen only in a
                        // BaseActivity context. In any other context the listener hears nothing.
                        if(getContext() instanceof BaseActivity) {
                            ((BaseActivity)getContext()).dismissBaseLoadingDialog();
                            if (seatUpListener != null){
                                // The user is null here, so a listener must accept null as well as
                                // a user from a list row.
                                seatUpListener.onSeatUp(null,20,0);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(NoDataRespBean data) {
                        // On success the room info is reloaded for the same room id that was just
                        // left.
                        ChatRoomManager.getInstance().loadRoomInfo(roomId);
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showToast(errMsg);
                    }
                });
            }
        });

    }

    public void loadRoom(long roomId) {
        this.roomId = roomId;
        queueList.startLoad(roomId);
    }


}
