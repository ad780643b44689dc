/*
 * Request bean with two int selectors, roomType and textType; both default to 0, so an unset one
 * is sent as 0.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ShortcutReqBean extends BaseReqBean {
    private int roomType;
    private int textType;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }
}
