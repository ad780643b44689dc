/*
 * Holds one playable sound item as plain fields with getters and setters. It is Serializable, so a
 * whole item can travel through an Intent or Bundle, and every field type here allows that.
 */
package com.briladex.play.fend.sound.network;

import java.io.Serializable;

/**
 * One sound / FM item; index is its position in the shown list.
 */
public class SoundModel  implements Serializable {

    private int sourceId;
    private String soundstr;
    private String username;
    private String front_cover;
    /**
     * soundUrl and front_cover are plain strings; nothing here checks that they are non-null or
     * hold a valid address.
     */
    private String soundUrl;
    /**
     * A long that stays 0 until set; this class does not fix its unit.
     */
    private long duration;
    private int index;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSoundstr() {
        return soundstr;
    }

    public void setSoundstr(String soundstr) {
        this.soundstr = soundstr;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFront_cover() {
        return front_cover;
    }

    public void setFront_cover(String front_cover) {
        this.front_cover = front_cover;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
