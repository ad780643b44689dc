/*
 * Request body for a room's greeting: the same message and opened pair as ChatSayHiModel, plus the
 * room id. Copying a model into this bean means setting all three fields, since the room id is not
 * part of the model.
 */
package com.briladex.play.chatroom.base.sayhi.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatSayHiReqBean extends BaseReqBean {
    private long roomId;
    private String message;
    /**
     * A primitive boolean: an unset flag reads false, never null.
     */
    private boolean opened;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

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
