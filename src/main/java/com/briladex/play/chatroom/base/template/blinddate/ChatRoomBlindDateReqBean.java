/*
 * Request bean for the blind-date actions. It carries the room id on every call and the seat index
 * for the choose action; BlindDatePresenter fills it and encodes it into the request body.
 */
package com.briladex.play.chatroom.base.template.blinddate;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatRoomBlindDateReqBean extends BaseReqBean {
    private static final long serialVersionUID = -5029935357977967268L;

    private long roomId;
    private int seatIndex;

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }
}
