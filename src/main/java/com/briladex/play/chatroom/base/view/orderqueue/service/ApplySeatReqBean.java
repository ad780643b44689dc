/*
 * Request body for the seat-queue calls, carrying room id, seat type and apply index on top of
 * inherited BaseReqBean fields such as the channel id.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ApplySeatReqBean extends BaseReqBean {

    private long roomId;
    /**
     * applySeat and the apply*Seat calls leave this at 0; cancelQueue fills it with the queue type
     * being cancelled.
     */
    private int seatType;
    private int applyIndex;

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getApplyIndex() {
        return applyIndex;
    }

    public void setApplyIndex(int applyIndex) {
        this.applyIndex = applyIndex;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
