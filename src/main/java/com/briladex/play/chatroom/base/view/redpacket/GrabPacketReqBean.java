/*
 * Request bean naming one red packet by room id and packet id, both longs that stay 0 until set.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class GrabPacketReqBean extends BaseReqBean {
    private long roomId;
    private long packetId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }
}
