/*
 * Pairs an int skill id with a boolean show flag.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Shows or hides the game role name of a skill.
 */
public class GameModifyRoleNameShowStateReqBean extends BaseReqBean {

    private static final long serialVersionUID = 3671813278703681903L;

    private int skillId;
    /**
     * A primitive boolean, so it defaults to false; forgetting setShowState therefore sends a hide
     * request.
     */
    private boolean showState;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }
}
