/*
 * Request body pairing a room id with an image url.
 */
package com.briladex.play.chatroom.background;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class BackUploadReqBean extends BaseReqBean {
    private long roomId;
    /**
     * Null until set, while the room id defaults to 0, so a half-filled bean still builds.
     */
    private String url;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
