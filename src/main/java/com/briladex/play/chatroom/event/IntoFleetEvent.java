/*
 * Event object carrying one team id, a long that reads 0 unless set.
 */
package com.briladex.play.chatroom.event;

public class IntoFleetEvent {
    private long teamId;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
