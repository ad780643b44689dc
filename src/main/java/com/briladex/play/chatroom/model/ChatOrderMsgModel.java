/*
 * Stores the fields of one order offer with plain accessors and no logic. No field is checked or
 * combined here, so a total such as price times count is never computed by this class.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

/**
 * A new order for a god, parsed from the data of custom message 20012100 and shown by
 * NewOrderDialog: who ordered which skill, when, how much and until when it can be taken.
 */
public class ChatOrderMsgModel implements Serializable {
    private long orderId;
    private String skillName;
    private String nickName;
    //大神到手收益
    private float income;
    //服务时间
    private long serviceTime;
    //单价
    private int presentPrice;
    //数量
    private int orderNum;
    private String unit;
    private String note;
    //接单截止时间，与 MXApplication.getTimeMillis() 比较
    private long timeout;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(int presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
