/*
 * Serializable bean for one day of the gold sign-in history: the day, its sign-in status and a
 * gold amount held as a double.
 */
package com.briladex.play.action.goldsign.network;

import java.io.Serializable;

/**
 * One day of the gold sign-in history; activityId is the day as yyyyMMdd.
 */
public class GoldSignRecordModel  implements Serializable {

    /**
     * Because the id is a long in yyyyMMdd form, comparing two ids numerically puts the days in
     * order.
     */
    private long activityId;
    private int status; // 0 not signed, 1 signed, 2 shared, 3 rewarded
    private double setGold;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getSetGold() {
        return setGold;
    }

    public void setSetGold(double setGold) {
        this.setGold = setGold;
    }
}
