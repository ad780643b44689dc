/*
 * Pairs a skill id with a skillOrderLevel and a discount, all plain ints on top of BaseReqBean. No
 * ranges are checked, so zero is both the default and a value the request can carry.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * 修改技能抢单等级
 *
 */
public class GameModifyOrderLevelReqBean extends BaseReqBean {
    private int skillId;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getSkillOrderLevel() {
        return skillOrderLevel;
    }

    public void setSkillOrderLevel(int skillOrderLevel) {
        this.skillOrderLevel = skillOrderLevel;
    }

    private int skillOrderLevel;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    /**
     * discount is an int, so a fractional discount cannot be stored here.
     */
    private int discount;

}
