/*
 * Request bean naming one skill by its int id for its order settings; skillId stays 0 until
 * setSkillId is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the order settings of a skill.
 */
public class GetSkillSettingReqBean extends BaseReqBean {

    private static final long serialVersionUID = -7271876753853770984L;

    private int skillId;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
