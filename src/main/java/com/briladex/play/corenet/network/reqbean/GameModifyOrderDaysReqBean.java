/*
 * Carries only the days string and no skill id, so nothing in this body names which skill the days
 * apply to.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the days a skill takes orders, as a comma separated list.
 */
public class GameModifyOrderDaysReqBean extends BaseReqBean {

    private static final long serialVersionUID = 8132813367062564806L;

    private String days;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
