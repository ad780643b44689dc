/*
 * Request bean for sending red packets in a room, carrying the room id, total money, packet count,
 * a note and a virtual id on top of BaseReqBean. It has plain getters and setters, and values are
 * stored without validation.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class SendRedPacketReqBean extends BaseReqBean {

    private long roomId;
    private long totalMoney;
    private int packetNum;
    private String note;
    /**
     * An int, unlike the long roomId.
     */
    private int virtualId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }
}
