/*
 * Data of a general command naming a user by uid, nickname and VIP level, plus an int type and a
 * tips string. It only holds values; which text is shown for which type is not decided here.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class NormalCmdDataModel implements Serializable {
    private long uid;
    private String nickname;
    private int vipLevel;
    private int type;
    /**
     * Null when the command carries no tip text.
     */
    private String tips;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
