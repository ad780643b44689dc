/*
 * Request body for buying guard cards in a room. It holds plain getters and setters for the room
 * id, card id, card count and a list of user ids, on top of whatever BaseReqBean carries.
 */
package com.briladex.play.chatroom.base.guard.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class BuyCardBaseReqBean extends BaseReqBean {

    private long roomId;

    private long cardId;
    private long cardCount;

    /**
     * setUids stores the caller's list itself, so later changes to that list show up here.
     */
    private ArrayList<Long> uids;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public long getCardCount() {
        return cardCount;
    }

    public void setCardCount(long cardCount) {
        this.cardCount = cardCount;
    }

    public ArrayList<Long> getUids() {
        return uids;
    }

    public void setUids(ArrayList<Long> uids) {
        this.uids = uids;
    }
}
