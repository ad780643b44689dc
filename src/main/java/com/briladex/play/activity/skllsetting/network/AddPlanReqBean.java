/*
 * Request body for creating or editing a price plan. SkillPricePresenter.addPlan and modifyPlan
 * fill it, set the inherited channel id, and pass it to the inherited encode before posting it.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class AddPlanReqBean extends BaseReqBean {

    private int skillId;
    /**
     * Only modifyPlan sets this; for addPlan it keeps the int default of 0.
     */
    private int planId;
    private int skillUnitId;
    private int skillPriceLevel;
    /**
     * Filled from the value selected in DiscountAdapter, whose choices are 10, 8 and 6.
     */
    private int discount;
    private boolean defaultPlan;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getSkillUnitId() {
        return skillUnitId;
    }

    public void setSkillUnitId(int skillUnitId) {
        this.skillUnitId = skillUnitId;
    }

    public int getSkillPriceLevel() {
        return skillPriceLevel;
    }

    public void setSkillPriceLevel(int skillPriceLevel) {
        this.skillPriceLevel = skillPriceLevel;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public boolean isDefaultPlan() {
        return defaultPlan;
    }

    public void setDefaultPlan(boolean defaultPlan) {
        this.defaultPlan = defaultPlan;
    }
}
