/*
 * Pairs a long tuid with an int skill id on top of BaseReqBean; both default to zero.
 */
package com.briladex.play.corenet.network.reqbean;

public class OrderSkillTagReqBean extends BaseReqBean {

    private long tuid;
    private int skillId;

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
