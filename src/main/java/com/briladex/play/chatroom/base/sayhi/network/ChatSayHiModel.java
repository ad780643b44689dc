/*
 * Serializable greeting setting made of a message text and an opened flag. ChatSayHiReqBean
 * mirrors this pair and adds a room id.
 */
package com.briladex.play.chatroom.base.sayhi.network;

import java.io.Serializable;

public class ChatSayHiModel implements Serializable {
    private String message;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean opened;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
