/*
 * Serializable flat profile record for a user row, holding ids, display fields and a time value,
 * with only getters and setters.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A user in the search and visitors lists; time is when the visit happened.
 */
public class SimpleUserModel implements Serializable {

    private static final long serialVersionUID = -6099741933960082503L;

    private long uid;
    /**
     * lineId is a second long id kept beside uid; this class does not relate the two.
     */
    private long lineId;
    private String nickName;
    private String avatarUrl;
    /**
     * headFrame is a string beside avatarUrl; either stays null when never set.
     */
    private String headFrame;
    private int gender;
    /**
     * birthday is raw text and gender an int code; neither is parsed or checked here.
     */
    private String birthday;
    private int vipLevel;
    /**
     * time is a raw long with no unit applied here, and it stays 0 for users that were never given
     * one.
     */
    private long time;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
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

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
