/*
 * One queued seat request: the applicant's uid and the time they applied. SyncinfoModel keeps
 * lists of these, keyed by queue name.
 */
package com.briladex.play.chatroom.base.model;

import java.io.Serializable;

public class SeatUpQueues implements Serializable {
    public long uid;
    /**
     * A long timestamp; its unit is not fixed by this class, so compare it only with times from
     * the same source.
     */
    public long applyTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }
}
