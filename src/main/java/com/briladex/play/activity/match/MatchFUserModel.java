/*
 * Serializable result of a match. It holds profile fields (uid, yxAccid, nickName, avatar,
 * headFrame, vipLevel, gender, birthday), one skill with its stage name, order count, score, a
 * price with its unit name, and a voice clip URL with duration. All fields are private with
 * get/set pairs and carry no logic, so any rule lives with the callers.
 */
package com.briladex.play.activity.match;

import java.io.Serializable;

/**
 * A god found by random matching, with one skill.
 */
public class MatchFUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String yxAccid;
    private String nickName;
    private String avatar;
    private String headFrame;
    private int vipLevel;
    private int gender;
    /**
     * birthday is stored as text and gender as an int; neither is parsed here.
     */
    private String birthday;
    /**
     * skillId is kept as a String, the same type as in MatchBossUserModel.
     */
    private String skillId;
    private String skillName;
    private String skillStageName;
    /**
     * orderNum is an int count; score and orderPrice are floats, so values such as 4.9 may not be
     * exact. orderPrice pairs with unitName for the unit text.
     */
    private int orderNum;
    private float score;
    private float orderPrice;
    private String unitName;
    private String voiceUrl;
    /** millis */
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

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillStageName() {
        return skillStageName;
    }

    public void setSkillStageName(String skillStageName) {
        this.skillStageName = skillStageName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Millis, unlike MatchBossUserModel, where the same field is seconds: a 15 s clip is 15000
     * here, so divide by 1000 to get seconds.
     */
    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
