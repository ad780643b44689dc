/*
 * Serializable flat record joining a user profile, one skill's pricing, a rating and order count,
 * a voice clip and an online status. It has no logic: every field is a plain getter and setter
 * pair, so the code that fills and renders it decides what each value means.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * One companion offer in the home lists: the user, the skill with its prices and the voice
 * introduction. type selects the view type of the list item.
 */
public class PlayItemModel implements Serializable {

    private static final long serialVersionUID = 4579424797269920297L;

    /**
     * Primitive fields stay 0 or false until set, so a missing value cannot be told from a real
     * zero; type in particular falls back to 0 when never assigned.
     */
    private int type;
    private long uid;
    private String nickName;
    private String avatar;
    private int gender;
    /**
     * birthday is kept as raw text; no parsing or age calculation happens in this class.
     */
    private String birthday;
    private int vipLevel;
    private int skillId;
    private String skillName;
    private String skillStageName;
    /**
     * price, disCount and firstPrice are independent ints with no unit stated here; nothing
     * derives one from another or checks that a discounted or first price is lower.
     */
    private int price;
    private int disCount;
    private int firstPrice;
    private String priceUnit;
    /**
     * score is a float stored as given; no range or rounding is applied.
     */
    private float score;
    private int orderCount;
    private String voiceUrl;
    /**
     * voiceDuration is a long paired with voiceUrl, but nothing here stops a duration being set
     * without a url, or the reverse.
     */
    private long voiceDuration;
    /**
     * onlineState and offlineText are stored separately; nothing clears offlineText when the user
     * is online.
     */
    private boolean onlineState;
    private String offlineText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDisCount() {
        return disCount;
    }

    public void setDisCount(int disCount) {
        this.disCount = disCount;
    }

    public int getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(int firstPrice) {
        this.firstPrice = firstPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public boolean isOnlineState() {
        return onlineState;
    }

    public void setOnlineState(boolean onlineState) {
        this.onlineState = onlineState;
    }

    public String getOfflineText() {
        return offlineText;
    }

    public void setOfflineText(String offlineText) {
        this.offlineText = offlineText;
    }
}
