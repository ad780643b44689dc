/*
 * Carries the fields of a CP declaration request through plain getters and setters, with no logic
 * of its own. The setters keep the references they are given, so the id list is shared with the
 * caller rather than copied.
 */
package com.briladex.play.fend.cp.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

/**
 * Body of a CP declaration.
 */
public class CpCreateReqBean extends BaseReqBean {

    private String content;
    private String voiceUrl;
    /**
     * Boxed, so it can stay null, unlike the primitive cpState, which reads 0 until set.
     */
    private Long voiceDuration;
    private ArrayList<Long> cpIds;
    private int cpState;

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

    public Long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(Long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public ArrayList<Long> getCpIds() {
        return cpIds;
    }

    public void setCpIds(ArrayList<Long> cpIds) {
        this.cpIds = cpIds;
    }

    public int getCpState() {
        return cpState;
    }

    public void setCpState(int cpState) {
        this.cpState = cpState;
    }
}
