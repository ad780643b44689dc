/*
 * Request bean built on BaseReqBean that names a room, a user, a seat by type and index, and a
 * token string for taking that seat. The fields are plain values with no checks of their own, so
 * every one must be set before sending.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class UpReqBean extends BaseReqBean {
    private long roomId;
    private long uid;
    private int seatType;
    private int seatIndex;
    /**
     * Stored and returned as is; this class never builds or checks it, and it stays null until
     * set.
     */
    private String seatUpToken;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getSeatUpToken() {
        return seatUpToken;
    }

    public void setSeatUpToken(String seatUpToken) {
        this.seatUpToken = seatUpToken;
    }
}
