package com.briladex.play.chatroom.cmd.cmd;

/**
 * Holds a command's sender, send time and raw content, filled by deserialization (fastjson fills
 * private fields through their setters).
 */
public class CmdInfo {

    private String sender;
    private long sendTime;
    private String content;

    public String getSender() {
        return sender;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
