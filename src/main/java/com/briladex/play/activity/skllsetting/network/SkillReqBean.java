/*
 * Request carrying a single int skill id.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class SkillReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    /**
     * An int here, while CouponReqBean holds a skill id as a String.
     */
    private int skillId;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
