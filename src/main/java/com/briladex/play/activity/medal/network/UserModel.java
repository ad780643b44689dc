/*
 * Serializable user record with a numeric uid, a nickname and an avatar URL, filled and read only
 * through its setters and getters; an unset uid reads as 0 and unset strings as null.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

public class UserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String nickName;
    private String avatarUrl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
