/*
 * Carries a badge's name, level and icon string plus a list of BadgeGiftModel entries in a
 * Serializable DataBean, which is the type argument given to BaseRespBean. Every member is a plain
 * getter/setter pair with no checks, so any object field may be null when it has not been set.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.BadgeGiftModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BadgeGiftRespBean extends BaseRespBean<BadgeGiftRespBean.DataBean> {
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3291705319159872290L;

        private String badgeName;
        private long badgeLevel;
        private String badgeIcon;
        /**
         * getRewards returns this same ArrayList and setRewards stores the caller's list, so
         * changes made through either side show up in the bean.
         */
        private ArrayList<BadgeGiftModel> rewards;

        public String getBadgeName() {
            return badgeName;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }

        public long getBadgeLevel() {
            return badgeLevel;
        }

        public void setBadgeLevel(long badgeLevel) {
            this.badgeLevel = badgeLevel;
        }

        public String getBadgeIcon() {
            return badgeIcon;
        }

        public void setBadgeIcon(String badgeIcon) {
            this.badgeIcon = badgeIcon;
        }

        public ArrayList<BadgeGiftModel> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<BadgeGiftModel> rewards) {
            this.rewards = rewards;
        }

    }
}
