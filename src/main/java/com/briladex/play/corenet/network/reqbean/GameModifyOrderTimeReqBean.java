/*
 * Carries an int start and end with no skill id in the body.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the hours a skill takes orders.
 */
public class GameModifyOrderTimeReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6794364789663907301L;

    /**
     * This class enforces no ordering between startTime and endTime, and both stay 0 if they are
     * never set.
     */
    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
