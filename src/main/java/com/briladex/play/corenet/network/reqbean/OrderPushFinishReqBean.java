/*
 * Request bean holding two longs, id for the pushed order and roomId for its room, both 0 until
 * set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Ends a pushed (dispatched) order in a room.
 */
public class OrderPushFinishReqBean extends BaseReqBean {

    private static final long serialVersionUID = -7642765933119212230L;

    private long id;
    private long roomId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
