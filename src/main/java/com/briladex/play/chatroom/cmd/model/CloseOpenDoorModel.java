/*
 * Holds only a room id, a long that is 0 when the payload omits it.
 */
package com.briladex.play.chatroom.cmd.model;

import java.io.Serializable;

public class CloseOpenDoorModel implements Serializable {
    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
