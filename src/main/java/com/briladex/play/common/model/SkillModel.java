/*
 * Holds one skill entry's fields: ids, names, images, level, price, order counters, audit state
 * and switches, each stored and returned as is by its getter and setter. No method checks ranges
 * or relates fields, for example discountPrice to priceUnit. Unset numbers are 0, booleans false
 * and strings null.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

public class SkillModel implements Serializable{

    private int type;
    private String skillImg;
    /**
     * order and orderNum are distinct int fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private int order;
    private String skillName;
    private int skillLevel;
    private int orderNum;
    private String skillDemoImg;
    /**
     * voiceDuration is a long and is stored without any unit conversion.
     */
    private long voiceDuration;
    /**
     * skillId and id are two separate ints; setId does not touch skillId, and the reverse holds
     * too.
     */
    private int skillId;
    private int auditState;
    private int id;
    private boolean orderSwitch;
    /**
     * discountPrice is an int and priceUnit a free string; nothing here formats or converts the
     * price.
     */
    private int discountPrice;
    private String priceUnit;
    private String skillExtDesc;
    private String skillExtImg;

    public String getSkillExtImg() {
        return skillExtImg;
    }

    public void setSkillExtImg(String skillExtImg) {
        this.skillExtImg = skillExtImg;
    }

    public String getSkillExtDesc() {
        return skillExtDesc;
    }

    public void setSkillExtDesc(String skillExtDesc) {
        this.skillExtDesc = skillExtDesc;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public boolean isOrderSwitch() {
        return orderSwitch;
    }

    public void setOrderSwitch(boolean orderSwitch) {
        this.orderSwitch = orderSwitch;
    }

    public String getSkillDemoImg() {
        return skillDemoImg;
    }

    public void setSkillDemoImg(String skillDemoImg) {
        this.skillDemoImg = skillDemoImg;
    }

    /**
     * A fixed serialVersionUID placed mid-class; its position does not matter. Keeping it fixed
     * lets streams written before a field was added still deserialize, with the new field left at
     * its default.
     */
    private static final long serialVersionUID = 4634581359093084140L;

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public int getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(int skillLevel) {
        this.skillLevel = skillLevel;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
