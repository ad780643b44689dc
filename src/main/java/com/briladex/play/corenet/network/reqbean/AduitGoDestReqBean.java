/*
 * Holds the inputs for one request built on BaseReqBean: a role name, an avatar URL, a voice
 * clip's URL, duration and size, a skill id with its picture, stage and server, a description, a
 * list of tag ids and a work address. Every field is set and read only through its paired getter
 * and setter. None of the setters check their input, so the caller decides which fields to fill.
 */
package com.briladex.play.corenet.network.reqbean;

import java.util.List;

public class AduitGoDestReqBean extends BaseReqBean {

    private String roleName;

    private String userAvatarUrl;

    private String voiceUrl;

    /**
     * Duration and size are boxed Long values, so either can stay null when not set rather than
     * defaulting to zero.
     */
    private Long voiceDuration;

    private Long voiceSize;

    private Integer skillId;

    private String skillPicUrl;

    private Integer skillStage;

    private Integer skillServer;

    private String desc;

    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show up
     * in this request.
     */
    private List<Integer> skillTags;

    private String workAddr;

    /**
     * skillId is stored as an Integer but returned as int, so it must be set before this getter
     * runs; getSkillStage follows the same pattern.
     */
    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getSkillPicUrl() {
        return skillPicUrl;
    }

    public void setSkillPicUrl(String skillPicUrl) {
        this.skillPicUrl = skillPicUrl;
    }

    public int getSkillStage() {
        return skillStage;
    }

    public void setSkillStage(int skillStage) {
        this.skillStage = skillStage;
    }

    /**
     * skillServer is returned as an Integer, so a null value comes back as null.
     */
    public Integer getSkillServer() {
        return skillServer;
    }

    public void setSkillServer(Integer skillServer) {
        this.skillServer = skillServer;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public Long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(Long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public Long getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(Long voiceSize) {
        this.voiceSize = voiceSize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Integer> getSkillTags() {
        return skillTags;
    }

    public void setSkillTags(List<Integer> skillTags) {
        this.skillTags = skillTags;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getWorkAddr() {
        return workAddr;
    }

    public void setWorkAddr(String workAddr) {
        this.workAddr = workAddr;
    }
}
