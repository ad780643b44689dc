/*
 * Serializable user with uid, nickname and avatar url. equals and hashCode use only the uid and
 * ignore nickname and avatar, so a renamed user still matches its older copy in lists and sets.
 */
package com.briladex.play.chatroom.base.fleet.network;

import java.io.Serializable;

public class UserModel implements Serializable {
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

    /**
     * Same user when the uid matches; seats compare their users this way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also makes equals(null) false without a separate null check.
        if (!(o instanceof UserModel)) {
            return false;
        }
        return uid == ((UserModel) o).uid;
    }

    @Override
    public int hashCode() {
        // The same fold as Long.hashCode: uid 7 gives 7, and uid 2^32 gives 1.
        return (int) (uid ^ (uid >>> 32));
    }
}
