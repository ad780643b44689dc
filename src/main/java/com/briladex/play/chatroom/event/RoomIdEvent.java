/*
 * Event carrying one room id, fixed at construction.
 */
package com.briladex.play.chatroom.event;

public class RoomIdEvent {
    private long roomId;

    public RoomIdEvent(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }
}
