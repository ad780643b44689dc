/*
 * Serializable ranked user row: uid, nickname, avatar url and an int rank. BuyCardRespBean
 * delivers these as a list. Unlike UserModel it overrides neither equals nor hashCode, so two rows
 * with the same uid are still different objects to lists and sets.
 */
package com.briladex.play.chatroom.base.guard.network;

import java.io.Serializable;

public class CardUserRankModel implements Serializable {
    private long uid;
    private String nickname;
    private String avatarUrl;
    private int rank;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
