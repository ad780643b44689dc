/*
 * Holds one order as flat fields: the two user ids, one set of display fields (nickName, avatar,
 * gender, age), skill details, price ints, several long times, five separate int status codes,
 * refund texts and an index. Every getter returns its field and every setter replaces it, so
 * nothing ties related values together; for example, setting orderStatus leaves totalStatus
 * unchanged. Being Serializable, every field, index included, goes into the serialized form.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * One order as listed in the order center and in the order messages: both users (fuid places the
 * order, tuid serves it), the skill, the prices, the times and the state of each side.
 */
public class OrderCenterModel implements Serializable {

    private static final long serialVersionUID = -2102953393629171224L;

    private long orderId;
    /**
     * fuid and tuid are plain longs with no check that they differ or are non-zero, and this class
     * does not know which of them is the current user.
     */
    private long fuid;
    private long tuid;
    /**
     * A single yxAccid, nickName and avatar sit beside two user ids, and this class does not
     * record which of the two users they belong to.
     */
    private String yxAccid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    /**
     * fvipLevel and tvipLevel hold one level per side, matching fuid and tuid, while gender and
     * age hold only one value each.
     */
    private int fvipLevel;
    private int tvipLevel;
    private int skillId;
    private String skillName;
    private String skillImg;
    private String unit;
    /**
     * orderNum and the three price ints are independent and no method computes a total. For
     * example, orderNum 2 with presentPrice 10 leaves orderPrice at whatever was set, not 20.
     */
    private int orderNum;
    private int presentPrice;
    private int orderPrice;
    private int ticketPrice;
    /**
     * The four longs from here are stored as given, and nothing keeps createTime, serviceTime and
     * endTime in order.
     */
    private long createTime;
    private long serviceTime;
    private long endTime;
    /**
     * Kept with the other times but not derived from them; this class cannot rebuild it from
     * createTime or endTime.
     */
    private long littleTime;
    /**
     * Five status ints sit side by side, and each setter changes only its own field, so a caller
     * updating an order must set every status that is meant to change.
     */
    private int orderStatus;
    private int payStatus;
    private int customerStatus;
    private int masterStatus;
    private int totalStatus;
    /**
     * Both refund texts stay null until set, so readers must allow for null as well as an empty
     * string.
     */
    private String refundReason;
    private String refundNote;
    /**
     * Stored the same way as the order fields and serialized with them; it defaults to 0, so it
     * means nothing until a caller sets it.
     */
    private int index;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getFuid() {
        return fuid;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getFvipLevel() {
        return fvipLevel;
    }

    public void setFvipLevel(int fvipLevel) {
        this.fvipLevel = fvipLevel;
    }

    public int getTvipLevel() {
        return tvipLevel;
    }

    public void setTvipLevel(int tvipLevel) {
        this.tvipLevel = tvipLevel;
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

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(int presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(int ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLittleTime() {
        return littleTime;
    }

    public void setLittleTime(long littleTime) {
        this.littleTime = littleTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public int getMasterStatus() {
        return masterStatus;
    }

    public void setMasterStatus(int masterStatus) {
        this.masterStatus = masterStatus;
    }

    public int getTotalStatus() {
        return totalStatus;
    }

    public void setTotalStatus(int totalStatus) {
        this.totalStatus = totalStatus;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundNote() {
        return refundNote;
    }

    public void setRefundNote(String refundNote) {
        this.refundNote = refundNote;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
