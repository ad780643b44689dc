/*
 * Serializable data holder for one CP list entry. It combines the poster's profile (uid, nickname,
 * avatar, frame, gender, birthday), the room the poster is in, the declaration text and voice, and
 * three lists of tags, skills and display tags. It has no behaviour beyond accessors. Lists are
 * stored and returned by reference, so a list changed through a getter's result changes for every
 * holder of the model.
 */
package com.briladex.play.fend.cp.network;

import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One CP declaration of the square.
 */
public class CpModel  implements Serializable {

    /**
     * The primitive ids read 0 until set, so an unset uid cannot be told apart from uid 0.
     */
    private long uid;
    private String yxAccid;
    private String nickname;
    private String avatarUrl;
    private String headFrame;
    private int gender; // 1 male, else female
    /**
     * Kept as the raw string; no parsing or validation happens here.
     */
    private String birthday;
    /**
     * A primitive long that reads 0 until set, the same default RoomModel uses for no room.
     */
    private long roomId;
    private String content;
    private String voiceUrl;
    private long voiceDuration; // ms
    private boolean sayHi; // greeted already in this session
    /**
     * LabelModel compares by tagId only, so contains or remove on this list match any tag with the
     * same id, whatever its name.
     */
    private ArrayList<LabelModel> tags;
    /**
     * Null until set, like the other lists; callers must check before iterating.
     */
    private ArrayList<SkillModel> skills;
    private ArrayList<TableModel> showTags;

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

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isSayHi() {
        return sayHi;
    }

    public void setSayHi(boolean sayHi) {
        this.sayHi = sayHi;
    }

    public ArrayList<LabelModel> getTags() {
        return tags;
    }

    public void setTags(ArrayList<LabelModel> tags) {
        this.tags = tags;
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
