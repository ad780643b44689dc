/*
 * Serializable data holder for one seek-voice entry: user profile fields, a voice URL with its
 * length in millis, like state, skill and tag lists, and a RoomModel. It has no logic; every
 * getter returns its field as stored and every setter replaces it, so lists are shared with the
 * caller rather than copied.
 */
package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SeekVoiceModel implements Serializable {
    private long dynamicId;
    private long uid;
    private String avatar;
    private String headFrame;
    private int age;
    private int gender;
    private String nickName;
    private int vipLevel;
    private String voiceUrl;
    private long millis;
    private String yxAccid;
    /**
     * Boxed, unlike like, so it can be null when unset instead of defaulting to 0.
     */
    private Integer unlike;
    private int like;
    /**
     * The list reference is stored and returned as-is, so changes made through getSkillList show
     * up in this object.
     */
    private ArrayList<SkillModel> skillList;
    private ArrayList<TableModel> showTags;
    /**
     * May be null when no room is set, since nothing here initializes it.
     */
    private RoomModel room;

    /**
     * Public no-argument constructor leaves every field at its default: null for objects and the
     * Integer, 0 for primitives.
     */
    public SeekVoiceModel() {
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public ArrayList<SkillModel> getSkillList() {
        return skillList;
    }

    public void setSkillList(ArrayList<SkillModel> skillList) {
        this.skillList = skillList;
    }

    public Integer getUnlike() {
        return unlike;
    }

    public void setUnlike(Integer unlike) {
        this.unlike = unlike;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    public RoomModel getRoom() {
        return room;
    }

    public void setRoom(RoomModel room) {
        this.room = room;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
