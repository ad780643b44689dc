/*
 * Request bean naming the room to enter; roomId is a long that stays 0 until setRoomId is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Request to enter a chat room.
 */
public class ChatroomEnterReqBean extends BaseReqBean {

    private static final long serialVersionUID = 4795828678780304997L;

    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
