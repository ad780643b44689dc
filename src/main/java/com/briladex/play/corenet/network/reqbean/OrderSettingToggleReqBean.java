/*
 * Request bean pairing an int skillId with orderSwitch; orderSwitch is a primitive boolean, so a
 * bean whose setter was never called holds false, the off state.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Switches order taking of a skill on or off.
 */
public class OrderSettingToggleReqBean extends BaseReqBean {

    private static final long serialVersionUID = -4844647339705804057L;

    private int skillId;
    private boolean orderSwitch;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public boolean isOrderSwitch() {
        return orderSwitch;
    }

    public void setOrderSwitch(boolean orderSwitch) {
        this.orderSwitch = orderSwitch;
    }
}
