/*
 * Pairs an int skill id with its new description text. desc is sent as given, and skillId stays 0
 * if it is never set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the description of a skill.
 */
public class GameModifyDescReqBean extends BaseReqBean {

    private static final long serialVersionUID = -8073977087081723822L;

    private int skillId;
    private String desc;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
