/*
 * Serializable data holder for one feed post. It carries the author's profile, the creation time
 * and room, the post body, and the like count and state. The body is either text with images or a
 * voice clip, chosen by type. Fields for both kinds exist on every instance, and nothing here
 * clears the ones that do not apply. Accessors only; lists are stored and returned by reference.
 */
package com.briladex.play.fend.dynamic.network;

import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of the dynamics feed.
 */
public class DynamicModel  implements Serializable {

    /**
     * Id of the post itself, separate from uid, which belongs to the author.
     */
    private long id;
    private long uid;
    /**
     * Spelled yxAccId here but yxAccid in CpModel, so a mapper keyed on field names treats them as
     * different keys.
     */
    private String yxAccId;
    private String nickname;
    private String avatar;
    private String headFrame;
    private int gender; // 1 male, else female
    private String birthday;
    /**
     * Kept as a raw long; no conversion happens here.
     */
    private long createTime;
    private long roomId;
    private int type; // 1 text and pictures, else voice
    private String text;
    /**
     * Null until set; each ImageModel carries its own width and height.
     */
    private ArrayList<ImageModel> images2;
    private String sound;
    private long millis; // length of the voice, in ms
    /**
     * The count and the state are separate fields, and setting one never updates the other. A
     * caller recording a like must set both, for example state 0 to 1 and count 5 to 6.
     */
    private int thumbsUpCount;
    private int thumbsUpState; // 0 not liked, 1 liked
    /**
     * Null until set, like showTags below.
     */
    private ArrayList<SkillModel> skills;
    private ArrayList<TableModel> showTags;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getYxAccId() {
        return yxAccId;
    }

    public void setYxAccId(String yxAccId) {
        this.yxAccId = yxAccId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<ImageModel> getImages2() {
        return images2;
    }

    public void setImages2(ArrayList<ImageModel> images2) {
        this.images2 = images2;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public int getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(int thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    public int getThumbsUpState() {
        return thumbsUpState;
    }

    public void setThumbsUpState(int thumbsUpState) {
        this.thumbsUpState = thumbsUpState;
    }

    public ArrayList<SkillModel> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<SkillModel> skills) {
        this.skills = skills;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }
}
