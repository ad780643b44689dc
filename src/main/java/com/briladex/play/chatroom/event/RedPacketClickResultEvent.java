/*
 * Event object pairing a packet id with an int result code; both default to 0, so an unset result
 * reads as 0.
 */
package com.briladex.play.chatroom.event;

public class RedPacketClickResultEvent {
    private long packetId;
    private int result;

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
