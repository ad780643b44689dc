package com.briladex.play.chatroom.cmd.cmd;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class BaseCmdModel implements MsgAttachment {
    private int type;
    private long roomId;
    private long currTime;
    private String data;
    private String extra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sent as the attachment of a custom IM message: the model itself as JSON.
     */
    @Override
    public String toJson(boolean prettyFormat) {
        return JSON.toJSONString(this);
    }
}
