/*
 * Pairs a text content with a voice clip given by its URL and duration, all held as plain values
 * for the user card.
 */
package com.briladex.play.chatroom.base.view.usercard;

import java.io.Serializable;

public class CPVoiceModel implements Serializable {
    private String content;
    private String voiceUrl;
    /**
     * A long with no unit fixed here, so callers must agree on it; it is 0 when unset.
     */
    private long voiceDuration;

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
}
