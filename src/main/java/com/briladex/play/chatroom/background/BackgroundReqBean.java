/*
 * Request body pairing a room id with the background image string to apply.
 */
package com.briladex.play.chatroom.background;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class BackgroundReqBean extends BaseReqBean {
    private long roomId;
    /**
     * A String reference: it stays null until set, unlike the long room id, which starts at 0.
     */
    private String roomBgImg;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomBgImg() {
        return roomBgImg;
    }

    public void setRoomBgImg(String roomBgImg) {
        this.roomBgImg = roomBgImg;
    }
}
