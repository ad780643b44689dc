/*
 * Response type whose data payload, DataBean, describes one order: its ids, the chosen skill,
 * server and stage, preferences, state, times and display names. OrderGrabPresenter uses this type
 * as the result of both getMyOrders and publishOrder, so the same shape comes back whether orders
 * are read or one is just published. Apart from getters and setters it has no logic.
 */
package com.briladex.play.activity.ordergrab.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class MyOrderRespBean extends BaseRespBean<MyOrderRespBean.DataBean> {
    /**
     * Numeric fields default to 0 until set, so for them 0 cannot be told apart from a missing
     * value; only godCount, an Integer, can be null, and the strings start as null.
     */
    public static class DataBean implements Serializable {
        private long orderId;                // 订单id
        private long uid;                    // 用户uid
        private int skillId;                // 技能项id
        /**
         * gameServerId and skillStageId are int here, while OrderGrabReqBean carries them as Long,
         * so a value copied from this bean into a request widens without loss.
         */
        private int gameServerId;            // 游戏区服id
        private int skillStageId;            // 技能段位id
        /**
         * int here but Integer in OrderGrabReqBean and OrderGrabModel, so a null preference from
         * those cannot be stored here and would fail on unboxing.
         */
        private int gender;                // 性别偏好
        private int playType;                // 玩法类型
        private String extraExplain;        // 需求说明
        private long skillCardId;            // 技能卡牌id
        private int state;                    // 订单状态
        private long createTime;            // 创建时间
        private String skillName;            // 技能名
        private String stageName;            // 技能段位
        private String serverName;            // 游戏大区和服务器名

        /**
         * Boxed, unlike the other numeric fields, so callers must check for null before unboxing
         * it, or a NullPointerException follows.
         */
        private Integer godCount;            // 大神人数

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getSkillId() {
            return skillId;
        }

        public void setSkillId(int skillId) {
            this.skillId = skillId;
        }

        public int getGameServerId() {
            return gameServerId;
        }

        public void setGameServerId(int gameServerId) {
            this.gameServerId = gameServerId;
        }

        public int getSkillStageId() {
            return skillStageId;
        }

        public void setSkillStageId(int skillStageId) {
            this.skillStageId = skillStageId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public String getExtraExplain() {
            return extraExplain;
        }

        public void setExtraExplain(String extraExplain) {
            this.extraExplain = extraExplain;
        }

        public long getSkillCardId() {
            return skillCardId;
        }

        public void setSkillCardId(long skillCardId) {
            this.skillCardId = skillCardId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public Integer getGodCount() {
            return godCount;
        }

        public void setGodCount(Integer godCount) {
            this.godCount = godCount;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Declared apart from the other fields but plain state like createTime; this class does
         * not fix the unit of either time.
         */
        private long endTime;

        public String getGodNoticeCount() {
            return godNoticeCount;
        }

        public void setGodNoticeCount(String godNoticeCount) {
            this.godNoticeCount = godNoticeCount;
        }

        /**
         * A String, unlike godCount, so it holds text rather than a number and is null until set.
         */
        private String godNoticeCount;
    }
}
