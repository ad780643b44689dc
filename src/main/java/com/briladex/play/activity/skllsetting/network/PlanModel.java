/*
 * One price plan of a skill as the client holds it: unit, price level, resulting price, discount
 * and whether it is the default. EditPriceDialog reads it to preselect choices, changes it after a
 * successful modify and posts it on the event bus. It is Serializable, so it can be put into an
 * Intent or a Bundle.
 */
package com.briladex.play.activity.skllsetting.network;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class PlanModel implements Serializable {

    private int planId;
    private int skillUnitId;
    private int skillPriceLevel;
    private int discount;
    private String skillUnit;
    /**
     * EditPriceDialog sets this together with skillPriceLevel from the chosen
     * SkillOrderLevelModel's order price, so the two are updated as a pair.
     */
    private int skillPrice;
    private boolean defaultPlan;

    public boolean isDefaultPlan() {
        return defaultPlan;
    }

    public void setDefaultPlan(boolean defaultPlan) {
        this.defaultPlan = defaultPlan;
    }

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

    public int getSkillPrice() {
        return skillPrice;
    }

    public void setSkillPrice(int skillPrice) {
        this.skillPrice = skillPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getSkillPriceLevel() {
        return skillPriceLevel;
    }

    public void setSkillPriceLevel(int skillPriceLevel) {
        this.skillPriceLevel = skillPriceLevel;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    /**
     * Identity is the plan id alone. Two instances with planId 7 are equal even if one has
     * discount 8 and the other 10, so a list lookup still finds a plan after its fields changed.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) return false;
        PlanModel planModel = (PlanModel) obj;
        return planId == planModel.planId;
    }
}
