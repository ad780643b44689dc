/*
 * Carries the room id, name, type and password of a room request as a mutable bean with getters
 * and setters, adding these fields to those inherited from BaseReqBean.
 */
package com.briladex.play.chatroom.myroom;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MyRoomReqBean extends BaseReqBean {
    private long roomId;
    private String roomName;
    private int roomType;
    /**
     * The bean checks none of its fields; a name or password never set stays null.
     */
    private String password;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
