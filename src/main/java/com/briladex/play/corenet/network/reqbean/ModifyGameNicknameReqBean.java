/*
 * Request bean pairing an int skillId with the roleName string for that skill; skillId defaults to
 * 0 and roleName to null until set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the game role name of a skill.
 */
public class ModifyGameNicknameReqBean extends BaseReqBean {

    private static final long serialVersionUID = -6577959083241770805L;

    private int skillId;
    private String roleName;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
