/*
 * Serializable result of a boss match: uid, yxAccid, nickName, avatar, headFrame, vipLevel,
 * gender, birthday, a userSign text, one skillId and a voice clip. Fields are private with get/set
 * pairs and no logic.
 */
package com.briladex.play.activity.matchboss;

import java.io.Serializable;

/**
 * A boss found by random matching.
 */
public class MatchBossUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String yxAccid;
    private String nickName;
    private String avatar;
    private String headFrame;
    private int vipLevel;
    private int gender;
    private String birthday;
    /**
     * userSign is free text and stays null when not set.
     */
    private String userSign;
    private String skillId;
    /**
     * voiceUrl is null when no clip was set, and voiceDuration then stays 0.
     */
    private String voiceUrl;
    /** seconds */
    private long voiceDuration;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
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

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Seconds, not millis as in MatchFUserModel; a 15 s clip is 15 here and 15000 there, so code
     * that plays clips from both models must convert one of them.
     */
    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
