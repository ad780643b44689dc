/*
 * Request bean carrying only a skill id; skillId is a plain int that stays 0 until setSkillId is
 * called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the home filters of a skill.
 */
public class HomeGodFilterReqBean extends BaseReqBean {

    private static final long serialVersionUID = -2928396700897339570L;

    private int skillId;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
