/*
 * Holds a user, named by uid, nickname and VIP level, together with one voice clip given by URL
 * and duration.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class SeekingAudioDataModel implements Serializable {
    private long uid;
    private String nickname;
    private int vipLevel;
    /**
     * Null if no clip was sent, so anything that loads the clip must check it first.
     */
    private String voiceUrl;
    /**
     * A long with no unit fixed here, the same type as voiceDuration in CPVoiceModel; 0 when the
     * clip has none.
     */
    private long voiceDuration;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
