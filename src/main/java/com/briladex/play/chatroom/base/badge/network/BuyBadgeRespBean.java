/*
 * Reply type of the buy badge endpoint: a BaseRespBean whose data is the nested DataBean.
 */
package com.briladex.play.chatroom.base.badge.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class BuyBadgeRespBean extends BaseRespBean<BuyBadgeRespBean.DataBean> {


    /**
     * Holds the bought badge's name plus three BuyItemModel entries (tag, gift and rewards) as
     * plain fields with getters and setters and no checks. It is Serializable so it can be
     * serialized along with the reply.
     */
    public static class DataBean implements Serializable {

        private String badgeName;
        private BuyItemModel tag;
        private BuyItemModel gift;
        private BuyItemModel rewards;

        public String getBadgeName() {
            return badgeName;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }

        public BuyItemModel getTag() {
            return tag;
        }

        public void setTag(BuyItemModel tag) {
            this.tag = tag;
        }

        public BuyItemModel getGift() {
            return gift;
        }

        public void setGift(BuyItemModel gift) {
            this.gift = gift;
        }

        public BuyItemModel getRewards() {
            return rewards;
        }

        public void setRewards(BuyItemModel rewards) {
            this.rewards = rewards;
        }
    }
}
