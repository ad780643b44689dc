/*
 * Holds the parameters of a request that asks for a gift in a room: the room id, the uid, the gift
 * id and the count. Each field is set and read only through its setter and getter, with no checks.
 * An unset field stays zero.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * 索要礼物的上行信息
 */

public class AskGiftReqBean extends BaseReqBean {

    private long roomId;//房间Id
    private long tuid;//索要者的uid
    private long giftId;//礼物id
    private int giftNum;//礼物数量

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
