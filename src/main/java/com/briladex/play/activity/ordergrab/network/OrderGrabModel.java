/*
 * Serializable record of one published order: who published it, the requested skill and its icon,
 * preferences, server name, explanation, state and publish time. OrderGrabService wraps a list of
 * these in OrderCenterEntity, the response of the centerList endpoint, so each list element fills
 * one instance. The fields sit below the accessors; the class has nothing but getters and setters.
 */
package com.briladex.play.activity.ordergrab.network;

import java.io.Serializable;

public class OrderGrabModel implements Serializable {
    private long orderId;            // 订单id
    private long publisherUid;        // 发布者uid
    /**
     * A second identifier for the publisher, kept as text beside the numeric publisherUid.
     */
    private String publisherYxAccId;// 发布者云信ID

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPublisherUid() {
        return publisherUid;
    }

    public void setPublisherUid(long publisherUid) {
        this.publisherUid = publisherUid;
    }

    public String getPublisherYxAccId() {
        return publisherYxAccId;
    }

    public void setPublisherYxAccId(String publisherYxAccId) {
        this.publisherYxAccId = publisherYxAccId;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillIcon() {
        return skillIcon;
    }

    public void setSkillIcon(String skillIcon) {
        this.skillIcon = skillIcon;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraExplain() {
        return extraExplain;
    }

    public void setExtraExplain(String extraExplain) {
        this.extraExplain = extraExplain;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    private int skillId;            // 技能项id
    private String skillName;        // 技能名
    private String skillIcon;        // 技能图标
    /**
     * Boxed, so gender can be null, whereas the int fields such as playType and orderState fall
     * back to 0 when unset.
     */
    private Integer gender;            // 性别偏好
    private int playType;            // 玩法类型
    private String serverName;        // 游戏区服名
    private String extraExplain;    // 需求说明
    private int orderState;            // 订单状态
    /**
     * A long like createTime in MyOrderRespBean; this class does not fix its unit.
     */
    private long pubTime;            // 发布时间

}
