/*
 * Serializable room-entry state: an identity code, two timeouts, notice and share values, and a
 * movie switch. The five numeric fields are public and can be written directly. chatMovieSwitch is
 * private and reachable only through getChatMovieSwitch and setChatMovieSwitch.
 */
package com.briladex.play.chatroom.base.model;

import java.io.Serializable;

public class ReadyModel implements Serializable {
    public int identity;
    /**
     * Long timestamps or durations; this class fixes no unit, so compare them only with values
     * from the same source.
     */
    public long muteTimeout;
    public long dhTimeout;
    public long officialNotice;
    public long roomShare;
    /**
     * The boolean getter uses the get prefix rather than is, and code that looks for
     * isChatMovieSwitch will not find it.
     */
    private boolean chatMovieSwitch;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public long getMuteTimeout() {
        return muteTimeout;
    }

    public void setMuteTimeout(long muteTimeout) {
        this.muteTimeout = muteTimeout;
    }

    public long getDhTimeout() {
        return dhTimeout;
    }

    public void setDhTimeout(long dhTimeout) {
        this.dhTimeout = dhTimeout;
    }

    public long getOfficialNotice() {
        return officialNotice;
    }

    public void setOfficialNotice(long officialNotice) {
        this.officialNotice = officialNotice;
    }

    public long getRoomShare() {
        return roomShare;
    }

    public void setRoomShare(long roomShare) {
        this.roomShare = roomShare;
    }

    public boolean getChatMovieSwitch() {
        return chatMovieSwitch;
    }

    public void setChatMovieSwitch(boolean chatMovieSwitch) {
        this.chatMovieSwitch = chatMovieSwitch;
    }
}
