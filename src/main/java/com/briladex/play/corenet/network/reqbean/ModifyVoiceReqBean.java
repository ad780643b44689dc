/*
 * Request bean describing an uploaded voice clip for a skill: its url, plus its duration and its
 * size as longs.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the voice introduction of a skill.
 */
public class ModifyVoiceReqBean extends BaseReqBean {

    private static final long serialVersionUID = 7196330968784906068L;

    private int skillId;
    private String voiceUrl;
    /**
     * Duration and size are copied from the caller with no unit conversion or range check, so the
     * caller decides their units; both default to 0.
     */
    private long voiceDuration;
    private long voiceSize;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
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

    public long getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(long voiceSize) {
        this.voiceSize = voiceSize;
    }
}
