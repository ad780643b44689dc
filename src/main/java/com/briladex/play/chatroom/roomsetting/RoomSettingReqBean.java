/*
 * Request bean that adds a long room id and a room password string to BaseReqBean; setters store
 * values unchanged, so the password may stay null.
 */
package com.briladex.play.chatroom.roomsetting;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class RoomSettingReqBean extends BaseReqBean {
    private long roomId;
    private String roomPwd;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }
}
