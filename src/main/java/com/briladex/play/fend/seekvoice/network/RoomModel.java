/*
 * Serializable holder of a room id and a room name, with accessors only.
 */
package com.briladex.play.fend.seekvoice.network;

import java.io.Serializable;

/**
 * The room the owner of a voice card is in; roomId 0 for none.
 */
public class RoomModel  implements Serializable {

    private long roomId;
    /**
     * Set independently of roomId; nothing here clears the name when the id is 0.
     */
    private String roomName;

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
}
