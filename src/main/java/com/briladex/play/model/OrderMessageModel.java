/*
 * Holds one order's record, covering skill, price and money amounts, timestamps, two user ids and
 * nicknames, status strings and refund and evaluation flags, as a serializable bean. Every setter
 * stores its argument unchecked, and a new instance reads zero, false or null until setters or
 * deserialization fill it. No method derives one field from another, so callers must keep related
 * values, such as totalMoney and payMoney, consistent themselves.
 */
package com.briladex.play.model;

import java.io.Serializable;

public class OrderMessageModel implements Serializable {
    /**
     * Plain int codes that nothing in this class ties to a field; setOrderStatus accepts any int,
     * so nothing here limits orderStatus to 0, 1 or 2.
     */
    public static final int STATUS_WAITING_ORDER = 0;
    public static final int STATU_CLOSE_ORDER = 1;
    public static final int STATUS_OUT_TIME = 2;
    /**
     * Must stay unchanged for previously serialized orders to load; a different value makes Java
     * deserialization reject them.
     */
    private static final long serialVersionUID = -4904121090017717300L;
    /**
     * These reuse the values 0 and 1 of the status codes above, so a bare int cannot tell the two
     * sets apart.
     */
    public static final int TYPE_FNICK = 0;
    public static final int TYPE_TNICK = 1;

    private String skillImg;
    /**
     * pushStatus, payStatus, customerStatus and masterStatus are free-form strings with no
     * constants here, so code that tests them must compare by content with equals, not with ==.
     */
    private String pushStatus;
    private String content;
    //技能单价
    private double price;
    /**
     * This class attaches no unit to timeout or the other long time fields; it only stores and
     * returns the numbers, so any comparison between them assumes the callers used one unit.
     */
    private long timeout;
    //下单时间
    private long payTime;
    //是否接单
    private int taking;
    //系统时间
    private long systemTime;
    //用户昵称
    private String fnickName;
    //服务时间
    private long serviceTime;
    //订单推送时间
    private long pushTime;
    //订单实际金额
    private float realPrice;
    private String skillIcon;
    private String yxAccid;
    private long orderId;
    //大神的id
    private long tuid;
    //用户的id
    private long fuid;
    private String tnickName;
    private String avatar;
    private int skillId;
    private String skillName;
    //数量
    private int num;
    private String unit;
    //总金额
    private float totalMoney;
    //支付金额
    private float payMoney;
    //支付状态
    private String payStatus;
    private String customerStatus;
    private String masterStatus;
    /**
     * orderStatus is the only status held as an int; it is separate from the four string statuses
     * and nothing here keeps them in step.
     */
    private int orderStatus;
    //是否申请退款， true 已退款， false 未退款
    private boolean refund;
    //是否评价，true 已评价， false 未评价
    private boolean eval;

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * price is a double while realPrice, totalMoney and payMoney are float, so mixing them widens
     * the float to double without restoring digits the float already lost.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    /**
     * taking is an int rather than a boolean, so any value, not only 0 and 1, can be stored and
     * returned.
     */
    public int getTaking() {
        return taking;
    }

    public void setTaking(int taking) {
        this.taking = taking;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getFnickName() {
        return fnickName;
    }

    public void setFnickName(String fnickName) {
        this.fnickName = fnickName;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * float keeps about seven significant decimal digits, so for example 12345678.9 is stored as
     * 12345679.0 and the fractional part of a large amount is lost.
     */
    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public String getSkillIcon() {
        return skillIcon;
    }

    public void setSkillIcon(String skillIcon) {
        this.skillIcon = skillIcon;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public long getFuid() {
        return fuid;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public String getTnickName() {
        return tnickName;
    }

    public void setTnickName(String tnickName) {
        this.tnickName = tnickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getMasterStatus() {
        return masterStatus;
    }

    public void setMasterStatus(String masterStatus) {
        this.masterStatus = masterStatus;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public boolean isEval() {
        return eval;
    }

    public void setEval(boolean eval) {
        this.eval = eval;
    }
}
