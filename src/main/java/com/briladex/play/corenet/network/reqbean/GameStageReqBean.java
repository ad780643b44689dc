/*
 * Holds a skill id and a unit id on top of BaseReqBean.
 */
package com.briladex.play.corenet.network.reqbean;

public class GameStageReqBean extends BaseReqBean {
    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    /**
     * Here skillId is a String, unlike the int skill ids in the sibling beans, so callers pass it
     * as text.
     */
    private String skillId;
    private int unitId;

}
