/*
 * Request body for every room-photo call. RoomPhotoPresenter fills only the fields each endpoint
 * uses and leaves the rest unset. roomPhotoId is a boxed Long and stays null for calls that set
 * only the room, such as fetching or uploading.
 */
package com.briladex.play.chatroom.base.dialog.pic.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class PhotoReqBean extends BaseReqBean {
    private static final long serialVersionUID = -5029935357977967268L;
    private long roomId;
    private Long roomPhotoId;
    private String roomPhotoUrl;
    /**
     * File strings for an upload; the other calls leave this null.
     */
    private ArrayList<String> photos;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public Long getRoomPhotoId() {
        return roomPhotoId;
    }

    public void setRoomPhotoId(Long roomPhotoId) {
        this.roomPhotoId = roomPhotoId;
    }

    public String getRoomPhotoUrl() {
        return roomPhotoUrl;
    }

    public void setRoomPhotoUrl(String roomPhotoUrl) {
        this.roomPhotoUrl = roomPhotoUrl;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }
}
