/*
 * One skill unit: display text paired with the id that PlanModel and AddPlanReqBean carry as
 * skillUnitId.
 */
package com.briladex.play.activity.skllsetting.network;

import java.io.Serializable;

public class UnitModel implements Serializable {

    private String skillUnit;
    private int skillUnitId;

    public String getSkillUnit() {
        return skillUnit;
    }

    public void setSkillUnit(String skillUnit) {
        this.skillUnit = skillUnit;
    }

    public int getSkillUnitId() {
        return skillUnitId;
    }

    public void setSkillUnitId(int skillUnitId) {
        this.skillUnitId = skillUnitId;
    }
}
