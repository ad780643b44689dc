/*
 * Carries one gift or message notice together with the room it came from: sender and receiver
 * names, gift name and icon, counts, the room's name and id, and a timeout. Every field is an
 * independent value with no checks, so callers must fill whatever the display reads.
 */
package com.briladex.play.chatroom.base.view.giftmenu.model;

import java.io.Serializable;

public class AcrossModel implements Serializable {
    private int type;
    private int msgType;
    private String fromName;
    private String toName;
    private String giftName;
    private String icon;
    private int large;
    private int num;
    private String roomName;
    /**
     * A long, unlike the int fields here, so room ids above Integer.MAX_VALUE (2147483647) still
     * fit.
     */
    private long roomId;
    /**
     * Public as well as reachable through getTimeout and setTimeout, so it can be written directly
     * without the setter; both paths touch the same int.
     */
    public int timeout;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLarge() {
        return large;
    }

    public void setLarge(int large) {
        this.large = large;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
