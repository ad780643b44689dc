/*
 * Request body shared by the order-grabbing calls, with one optional field for every value any of
 * them may send. OrderGrabPresenter sets only what each endpoint needs: orderId alone for grab,
 * cancel and finish, switchGrab alone for the switch, startCount and pageSize for the grab list,
 * and the order details for publishing.
 */
package com.briladex.play.activity.ordergrab.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class OrderGrabReqBean extends BaseReqBean {
    /**
     * Boxed types throughout, unlike the primitives in the response beans, so a field a call does
     * not set stays null instead of 0.
     */
    private Integer skillId;
    private Long gameServerId;
    private Long skillStageId;
    private Integer gender;
    private String extraExplain;
    private Long orderId;
    private Long skillCardId;
    private Boolean switchGrab;
    private Integer playType;

    public Integer getSkillId() {
        return skillId;
    }

    public void setSkillId(Integer skillId) {
        this.skillId = skillId;
    }

    public Long getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(Long gameServerId) {
        this.gameServerId = gameServerId;
    }

    public Long getSkillStageId() {
        return skillStageId;
    }

    public void setSkillStageId(Long skillStageId) {
        this.skillStageId = skillStageId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getExtraExplain() {
        return extraExplain;
    }

    public void setExtraExplain(String extraExplain) {
        this.extraExplain = extraExplain;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Boolean getSwitchGrab() {
        return switchGrab;
    }

    public void setSwitchGrab(Boolean switchGrab) {
        this.switchGrab = switchGrab;
    }

    public Long getSkillCardId() {
        return skillCardId;
    }

    public void setSkillCardId(Long skillCardId) {
        this.skillCardId = skillCardId;
    }

    public Integer getPlayType() {
        return playType;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public Integer getStartCount() {
        return startCount;
    }

    public void setStartCount(Integer startCount) {
        this.startCount = startCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The paging pair set by fetchGrabList; startCount takes the presenter's stepCount argument.
     */
    private Integer startCount;
    private Integer pageSize;
}
