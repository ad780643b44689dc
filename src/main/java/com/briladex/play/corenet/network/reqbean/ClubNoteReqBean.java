/*
 * Request bean naming one club by its long id; clubId stays 0 until setClubId is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the note (agreement text) of a club.
 */
public class ClubNoteReqBean extends BaseReqBean {

    private static final long serialVersionUID = 8579707576627359158L;

    private long clubId;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }
}
