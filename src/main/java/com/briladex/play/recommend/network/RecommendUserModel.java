/*
 * Serializable profile record for a recommended user, holding an id, display name, avatar, gender
 * and birthday, with no logic beyond getters and setters.
 */
package com.briladex.play.recommend.network;

import java.io.Serializable;

public class RecommendUserModel implements Serializable {

    /**
     * serialVersionUID is fixed, so serialized instances stay readable across builds as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long uid;
    private String nickname;
    private String avatarUrl;
    private int gender;
    /**
     * birthday stays raw text and gender an int code; neither is parsed here.
     */
    private String birthday;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
