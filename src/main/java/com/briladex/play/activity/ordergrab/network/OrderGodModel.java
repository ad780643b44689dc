/*
 * Serializable record of one god who answered a flash order. It combines profile data (ids, name,
 * avatar, gender, birthday, order count, score) with the offered skill's name, icon, description,
 * tags, voice sample and prices. Every field is a plain private value behind a getter and setter
 * with no checks or conversion. Unset strings and the tag list therefore read as null, numbers as
 * 0 and flags as false.
 */
package com.briladex.play.activity.ordergrab.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A god who grabbed the user's flash order, with the skill offered.
 */
public class OrderGodModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Two separate identifiers are kept: the numeric uid and the string yxAccid.
     */
    private long uid;
    private String yxAccid;
    private String nickName;
    private String avatarUrl;
    private int gender;
    /**
     * Stays a string as received; no date parsing happens here.
     */
    private String birthday;
    private int orderNum;
    /**
     * A float, so fractional ratings such as 4.5 are kept.
     */
    private float score;
    private int skillId;
    private String skillName;
    private String skillIcon;
    private String skillDesc;
    private ArrayList<String> skillTags;
    private String skillVoice;
    /** millis */
    private long voiceDur;
    /**
     * orderPrice and discountPrice are floats while firstPrice is an int, so a first price cannot
     * hold a fraction.
     */
    private float orderPrice;
    private float discountPrice;
    private int firstPrice;
    private String unit;
    /**
     * The three flags read false until set.
     */
    private boolean ticketed;
    private boolean numed;
    private boolean planed;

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

    public String getSkillIcon() {
        return skillIcon;
    }

    public void setSkillIcon(String skillIcon) {
        this.skillIcon = skillIcon;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this model.
     */
    public ArrayList<String> getSkillTags() {
        return skillTags;
    }

    /**
     * Stores the given reference without copying; later changes to that list show up here.
     */
    public void setSkillTags(ArrayList<String> skillTags) {
        this.skillTags = skillTags;
    }

    public String getSkillVoice() {
        return skillVoice;
    }

    public void setSkillVoice(String skillVoice) {
        this.skillVoice = skillVoice;
    }

    public long getVoiceDur() {
        return voiceDur;
    }

    /**
     * Takes milliseconds, matching the field; e.g. a 3-second clip is 3000.
     */
    public void setVoiceDur(long voiceDur) {
        this.voiceDur = voiceDur;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(int firstPrice) {
        this.firstPrice = firstPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isTicketed() {
        return ticketed;
    }

    public void setTicketed(boolean ticketed) {
        this.ticketed = ticketed;
    }

    public boolean isNumed() {
        return numed;
    }

    public void setNumed(boolean numed) {
        this.numed = numed;
    }

    public boolean isPlaned() {
        return planed;
    }

    public void setPlaned(boolean planed) {
        this.planed = planed;
    }
}
