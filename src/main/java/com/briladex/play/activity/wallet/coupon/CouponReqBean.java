/*
 * Request fields for coupon calls. It combines paging (current, pageSize) with order details such
 * as the order's user and skill, the target user, the service time, an activity id, the order
 * number and the total price. Only uid, orderUid and orderSkillId are longs; the other ids and the
 * price are Strings and are carried as given. Fields a caller does not set stay 0 or null.
 */
package com.briladex.play.activity.wallet.coupon;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class CouponReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when unset, like the other numeric fields.
     */
    private long uid;
    private int current;
    private int pageSize;
    private long orderUid;
    private long orderSkillId;
    /**
     * A String, unlike orderSkillId, which is a long.
     */
    private String skillId;
    private String tuid;
    private String serviceTime;
    private String activityId;
    private String orderNum;
    /**
     * Kept as text, so no rounding or number format is applied here.
     */
    private String totalPrice;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public long getOrderSkillId() {
        return orderSkillId;
    }

    public void setOrderSkillId(long orderSkillId) {
        this.orderSkillId = orderSkillId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
