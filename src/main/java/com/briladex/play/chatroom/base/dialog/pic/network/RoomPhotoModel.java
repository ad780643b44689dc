/*
 * Serializable room photo: long id, image url and thumbs-up count.
 */
package com.briladex.play.chatroom.base.dialog.pic.network;

import java.io.Serializable;

public class RoomPhotoModel implements Serializable {
    private long roomPhotoId;
    private String url;
    /**
     * An int count, 0 until set. The setter accepts any value, including negative ones.
     */
    private int thumbsUp;

    public long getRoomPhotoId() {
        return roomPhotoId;
    }

    public void setRoomPhotoId(long roomPhotoId) {
        this.roomPhotoId = roomPhotoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getThumbsUp() {
        return thumbsUp;
    }

    public void setThumbsUp(int thumbsUp) {
        this.thumbsUp = thumbsUp;
    }
}
