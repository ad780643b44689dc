/*
 * Request body pairing a room id with an int type code. Both are primitives, so an unset value
 * reads as 0 rather than null.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatroomRandomReqBean extends BaseReqBean {
    private long roomId;
    private int type;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
