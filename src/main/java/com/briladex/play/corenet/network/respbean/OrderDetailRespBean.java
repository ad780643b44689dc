/*
 * Carries the full detail of one order as a flat DataBean of ids, profile data, skill data,
 * counts, prices, timestamps, several int status codes, ratings and two string lists. Each field
 * is a plain value set through its setter, and nothing here derives or validates anything, so the
 * meaning of each status code comes from the server. Unset numbers stay 0 and unset objects stay
 * null.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The details of an order: both users, the skill, the prices, the times, the state of each side
 * and, once rated, the comment.
 */
public class OrderDetailRespBean extends BaseRespBean<OrderDetailRespBean.DataBean> {

    private static final long serialVersionUID = -1292941609569668696L;

    /**
     * Because DataBean implements Serializable, every field type here (longs, ints, Strings and
     * ArrayLists of String) must stay serializable for that to keep working.
     */
    public static class DataBean implements Serializable {

        /**
         * Changing this fixed value makes older serialized DataBean instances fail to deserialize.
         */
        private static final long serialVersionUID = -2954827517975295403L;

        /**
         * Ids are longs, so values beyond the int range, such as 3000000000, still fit.
         */
        private long orderId;
        /**
         * fuid and tuid are two plain longs, and nothing in this bean marks which of them is the
         * current user.
         */
        private long fuid;
        private long tuid;
        /**
         * yxAccid, nickName and avatar are plain Strings taken as sent, and they stay null when
         * absent.
         */
        private String yxAccid;
        private String nickName;
        private String avatar;
        /**
         * gender, age and tvipLevel are ints, and 0 is also what an unset field holds, so a
         * missing value cannot be told from zero.
         */
        private int gender;
        private int age;
        private int tvipLevel;
        /**
         * skillId is an int while the order and user ids are longs, so the two id kinds are not
         * interchangeable.
         */
        private int skillId;
        private String skillName;
        private String skillImg;
        /**
         * unit is a text label for what orderNum counts, and it stays null when absent.
         */
        private String unit;
        private int orderNum;
        /**
         * orderPrice and ticketPrice are whole ints with no currency of their own, and no total is
         * computed here.
         */
        private int orderPrice;
        /**
         * ticketId is 0 when no ticket was set, which is the same value a missing field leaves.
         */
        private long ticketId;
        private int ticketPrice;
        /**
         * note and orderContent are free texts kept as sent.
         */
        private String note;
        private String orderContent;
        /**
         * createTime, serviceTime and endTime are long times, and a 0 value means the field was
         * not set.
         */
        private long createTime;
        private long serviceTime;
        private long endTime;
        /**
         * littleTime is kept as a long like the other times, and nothing here computes or checks
         * it.
         */
        private long littleTime;
        /**
         * The five status ints are independent codes kept side by side, and this bean does not
         * check that they agree.
         */
        private int orderStatus;
        private int payStatus;
        private int customerStatus;
        private int masterStatus;
        private int totalStatus;
        /**
         * refundReason and refundNote are texts that stay null when the server leaves them out.
         */
        private String refundReason;
        private String refundNote;
        /**
         * The three star ratings are ints that stay 0 until set, so an unrated order and a 0
         * rating look the same.
         */
        private int serviceStar;
        private int voiceStar;
        private int skillStar;
        private String evalContent;
        /**
         * imageList and tagList are null, not empty, when never set.
         */
        private ArrayList<String> imageList;
        private ArrayList<String> tagList;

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

        public int getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(int orderPrice) {
            this.orderPrice = orderPrice;
        }

        public long getTicketId() {
            return ticketId;
        }

        public void setTicketId(long ticketId) {
            this.ticketId = ticketId;
        }

        public int getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(int ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getOrderContent() {
            return orderContent;
        }

        public void setOrderContent(String orderContent) {
            this.orderContent = orderContent;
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

        public int getServiceStar() {
            return serviceStar;
        }

        public void setServiceStar(int serviceStar) {
            this.serviceStar = serviceStar;
        }

        public int getVoiceStar() {
            return voiceStar;
        }

        public void setVoiceStar(int voiceStar) {
            this.voiceStar = voiceStar;
        }

        public int getSkillStar() {
            return skillStar;
        }

        public void setSkillStar(int skillStar) {
            this.skillStar = skillStar;
        }

        public String getEvalContent() {
            return evalContent;
        }

        public void setEvalContent(String evalContent) {
            this.evalContent = evalContent;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that changes it changes this
         * bean.
         */
        public ArrayList<String> getImageList() {
            return imageList;
        }

        /**
         * Keeps the given list by reference, so later changes to it by the caller show here.
         */
        public void setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * Like getImageList, this hands out the stored list itself.
         */
        public ArrayList<String> getTagList() {
            return tagList;
        }

        public void setTagList(ArrayList<String> tagList) {
            this.tagList = tagList;
        }
    }
}
