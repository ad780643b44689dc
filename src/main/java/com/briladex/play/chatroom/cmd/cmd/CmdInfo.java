package com.briladex.play.chatroom.cmd.cmd;

/**
 * Holds a command's sender, send time and raw content; there are no setters, so the fields are
 * filled only by reflection or deserialization.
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
}
