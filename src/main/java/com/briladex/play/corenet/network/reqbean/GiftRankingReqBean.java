/*
 * Request bean naming one room by its long id for the ranking; roomId stays 0 until setRoomId is
 * called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the gift ranking of a room.
 */
public class GiftRankingReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6311183175563560303L;

    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
