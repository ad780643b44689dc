/*
 * Serializable holder of one user's display data for the medal feature: avatar URL, head-frame
 * string, nickname and medal count. Values pass through the getters and setters unchanged; strings
 * left unset stay null, medalCount defaults to 0, and nothing rejects a negative count.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

public class MedalUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatarUrl;
    private String headFrame;
    private String nickName;
    private int medalCount;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }
}
