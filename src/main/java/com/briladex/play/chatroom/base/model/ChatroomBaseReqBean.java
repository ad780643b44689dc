/*
 * Request body identifying a room and a user by long ids. Both default to 0 until set, so a
 * forgotten setter sends 0 rather than failing.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatroomBaseReqBean extends BaseReqBean {
    private long roomId;
    private long uid;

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
}
