/*
 * Models the reply to NewBoxService.fetchLuckyRewards as a DataBean inside BaseRespBean: an
 * explanation text, a luckyValue, a maxLucky bound and one RewardModel for the luck reward.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class BoxLuckyRespBean extends BaseRespBean<BoxLuckyRespBean.DataBean>{
    public static class DataBean implements Serializable {
        private String explain;
        private int luckyValue;
        private int maxLucky;
        /**
         * RewardModel carries rewardKey and receiveKey strings, matching the two string parameters
         * of NewBoxPresenter.receiveLucky.
         */
        private RewardModel luckyReward;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public int getLuckyValue() {
            return luckyValue;
        }

        public void setLuckyValue(int luckyValue) {
            this.luckyValue = luckyValue;
        }

        public int getMaxLucky() {
            return maxLucky;
        }

        public void setMaxLucky(int maxLucky) {
            this.maxLucky = maxLucky;
        }

        public RewardModel getLuckyReward() {
            return luckyReward;
        }

        public void setLuckyReward(RewardModel luckyReward) {
            this.luckyReward = luckyReward;
        }
    }
}
