/*
 * Light user record for a chat room: uid, nickname, VIP level and seat index.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class ChatRoomUserSimple implements Serializable {
    private long uid;
    private String nickname;
    private int vipLevel;
    /**
     * Unlike the other fields it is public, so it can be changed without setSeatIndex; it reads 0
     * when unset, which looks the same as an explicit 0.
     */
    public int seatIndex;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }
}
