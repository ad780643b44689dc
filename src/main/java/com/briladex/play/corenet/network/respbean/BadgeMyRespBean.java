/*
 * Holds a badge's level, name, end time and value in a Serializable DataBean that parameterizes
 * BaseRespBean, with every member a plain accessor pair.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

public class BadgeMyRespBean extends BaseRespBean<BadgeMyRespBean.DataBean> {
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3291705319159872290L;

        /**
         * badgeLevel is an int here, while BadgeGiftRespBean stores badgeLevel as a long, so
         * moving a value from that bean to this one needs a narrowing cast.
         */
        private int badgeLevel;
        private String badgeName;
        /**
         * endTime is a raw long whose unit the code does not fix, and it reads 0 when never set.
         */
        private long endTime;
        private long badgeVal;

        public int getBadgeLevel() {
            return badgeLevel;
        }

        public void setBadgeLevel(int badgeLevel) {
            this.badgeLevel = badgeLevel;
        }

        public String getBadgeName() {
            return badgeName;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getBadgeVal() {
            return badgeVal;
        }

        public void setBadgeVal(long badgeVal) {
            this.badgeVal = badgeVal;
        }

    }
}
