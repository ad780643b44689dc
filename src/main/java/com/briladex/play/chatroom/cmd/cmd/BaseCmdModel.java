/*
 * Adds one string to the chat room's command model; because the parent's toJson serializes the
 * runtime object, extra is written out along with type, roomId, currTime and data.
 */
package com.briladex.play.chatroom.cmd.cmd;

/**
 * The room command as the custom-message dispatcher reads it: the chat room's command with its
 * extra field.
 */
public class BaseCmdModel extends com.briladex.play.chatroom.model.BaseCmdModel {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
