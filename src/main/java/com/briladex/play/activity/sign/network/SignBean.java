/*
 * Request carrying just the id of a sign-in activity.
 */
package com.briladex.play.activity.sign.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class SignBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    /**
     * Compare DataBean.activityId in SignMainRespBean, which has the same type.
     */
    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
