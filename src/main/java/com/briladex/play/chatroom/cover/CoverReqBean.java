/*
 * Request bean pairing a room id with a cover string; the string is kept exactly as given and is
 * null if never set.
 */
package com.briladex.play.chatroom.cover;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class CoverReqBean extends BaseReqBean {
    private long roomId;
    private String roomCover;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }
}
