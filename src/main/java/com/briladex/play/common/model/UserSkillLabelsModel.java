/*
 * Holds one skill listing for display and booking: prices, display names and image addresses,
 * availability flags, tag names, rating, voice sample and booking window, all set through plain
 * getters and setters. Instances are serializable, compare equal and hash by skillId alone, and
 * are copied through clone, which shares the tag list with the original.
 */
package com.briladex.play.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSkillLabelsModel implements Serializable {
    /**
     * Fixed so serialized forms stay readable across builds; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -34671030723190078L;
    private String roleName;//段位名
    /**
     * discountPrice and orderPrice are floats, so amounts such as 0.1 are held approximately;
     * formatting for display is left to callers.
     */
    private float discountPrice;//折后价格
    private float orderPrice;//原价
    private String priceUnit;//价格单位名称
    private String serverName;//游戏区名字
    private String stageUrl;//段位图标
    private String stageName;//段位角色名
    private String officialTagUrl;//官方标星图标
    private String skillName;//技能名
    private String skillImg;//技能图片
    private String skillDesc;//技能介绍
    private boolean ticketed;//是否有可用抵用券
    private boolean timed;//是否空闲
    private boolean skilled;//是否擅长类型
    private boolean numed;//是否可约号
    private boolean planed;//是否有空闲档期
    /**
     * Held as an int, unlike the boolean flags above; the class attaches no meaning to its values.
     */
    private int ordered;// 是否被预定

    public int getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(int firstPrice) {
        this.firstPrice = firstPrice;
    }

    public boolean isNumed() {
        return numed;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public void setNumed(boolean numed) {
        this.numed = numed;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public boolean isTicketed() {
        return ticketed;
    }

    public void setTicketed(boolean ticketed) {
        this.ticketed = ticketed;
    }

    /**
     * 是否空闲
     */
    public boolean isTimed() {
        return timed;
    }

    public void setTimed(boolean timed) {
        this.timed = timed;
    }

    /**
     * 是否擅长
     */
    public boolean isSkilled() {
        return skilled;
    }

    public void setSkilled(boolean skilled) {
        this.skilled = skilled;
    }

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getStageUrl() {
        return stageUrl;
    }

    public void setStageUrl(String stageUrl) {
        this.stageUrl = stageUrl;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getOfficialTagUrl() {
        return officialTagUrl;
    }

    public void setOfficialTagUrl(String officialTagUrl) {
        this.officialTagUrl = officialTagUrl;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * skillId is the identity of the model: equals and hashCode read only this field.
     */
    private int skillId;//游戏类型Id

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    /**
     * The getter and setter hand out this same list reference, so a change made through either is
     * seen by every holder of it, including clones.
     */
    private ArrayList<String> tagNames;//术语列表
    private float score;//技能评分
    private int orderCount;//成交记录
    private String voiceUrl;//录音地址
    private long voiceDuration;//录音时长
    /**
     * startTime and endTime are plain ints whose unit the class does not fix; they are stored and
     * copied unchanged.
     */
    private int startTime;//预定开始时间
    private int endTime;//预定结束时间
    private String serviceDays;//服务的天数
    /**
     * Unlike the float prices, firstPrice is an int.
     */
    private int firstPrice;//首次优惠
    private long activityId;//活动Id

    private String priceNote;//价格说明


    @Override
    public boolean equals(Object o) {
        // Two models with the same skillId are equal even when every other field differs, so a
        // HashSet keeps only the first listing per skill; e.g. models with skillId 7 and prices 10
        // and 12 count as one.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserSkillLabelsModel that = (UserSkillLabelsModel) o;

        return skillId == that.skillId;
    }

    @Override
    public int hashCode() {
        // Returns skillId itself, keeping hashCode consistent with equals; e.g. skillId 7 hashes
        // to 7.
        return skillId;
    }


    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(String serviceDays) {
        this.serviceDays = serviceDays;
    }

    public boolean isPlaned() {
        return planed;
    }

    public void setPlaned(boolean planed) {
        this.planed = planed;
    }

    public String getPriceNote() {
        return priceNote;
    }

    public void setPriceNote(String priceNote) {
        this.priceNote = priceNote;
    }

    @Override
    public Object clone() {
        // The class declares Serializable but not Cloneable, so for a plain instance Object.clone
        // throws and the catch branch builds the copy; a subclass that implements Cloneable would
        // get a field-for-field copy of its own class here instead.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Copies every declared field by hand into a new base-class instance, so a field added
            // to the class must also be added below or the copy leaves it at its default value.
            UserSkillLabelsModel usl = new UserSkillLabelsModel();
            usl.roleName = roleName;
            usl.discountPrice = discountPrice;
            usl.orderPrice = orderPrice;
            usl.priceUnit = priceUnit;
            usl.serverName = serverName;
            usl.stageUrl = stageUrl;
            usl.stageName = stageName;
            usl.officialTagUrl = officialTagUrl;
            usl.skillName = skillName;
            usl.skillImg = skillImg;
            usl.skillDesc = skillDesc;
            usl.voiceUrl = voiceUrl;
            usl.priceNote = priceNote;
            usl.voiceDuration = voiceDuration;
            usl.skillId = skillId;
            usl.ordered = ordered;
            // Shallow copy: the clone and the original share one tag list, while strings are
            // immutable and primitives are copied by value.
            usl.tagNames = tagNames;
            usl.score = score;
            usl.orderCount = orderCount;
            usl.firstPrice = firstPrice;
            usl.startTime = startTime;
            usl.endTime = endTime;
            usl.serviceDays = serviceDays;
            usl.activityId = activityId;
            usl.ticketed = ticketed;
            usl.timed = timed;
            usl.skilled = skilled;
            usl.numed = numed;
            usl.planed = planed;
            return usl;
        }
    }
}
