/*
 * Request bean naming one cover image of a room by room id and an int image id; both default to 0,
 * so an unset imgId is sent as 0.
 */
package com.briladex.play.chatroom.cover;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class CoverDeleteReqBean extends BaseReqBean {
    private long roomId;
    private int imgId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
