/*
 * Immutable event: the joined room's id is fixed at construction and can only be read afterwards.
 */
package com.briladex.play.sdk.event;

/**
 * A chat room was joined; other open rooms leave.
 */
public class RJoinRoomEvent extends BaseEvent {

    private long roomId;

    public RJoinRoomEvent(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }
}
