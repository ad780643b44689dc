/*
 * Describes the data of the reply to NewBoxService.fetchHome, carried as the DataBean type of
 * BaseRespBean. It holds a rank page address, rule text lines, broadcast entries, a reward gift
 * list and a list of BoxLotterieModel options.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxHomeRespBean extends BaseRespBean<BoxHomeRespBean.DataBean>{
    public static class DataBean implements Serializable {
        private String rankUrl;
        private ArrayList<String> rule;
        private ArrayList<BoxBroadModel> broadcast;
        /**
         * Holds BoxGiftModel items, the same type that JackpotDialog and both gift adapters take,
         * so the list can be handed to them without conversion.
         */
        private ArrayList<BoxGiftModel> rewardsList;
        private ArrayList<BoxLotterieModel> boxCoins;

        public ArrayList<String> getRule() {
            return rule;
        }

        public void setRule(ArrayList<String> rule) {
            this.rule = rule;
        }

        public ArrayList<BoxBroadModel> getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(ArrayList<BoxBroadModel> broadcast) {
            this.broadcast = broadcast;
        }

        public ArrayList<BoxGiftModel> getRewardsList() {
            return rewardsList;
        }

        public void setRewardsList(ArrayList<BoxGiftModel> rewardsList) {
            this.rewardsList = rewardsList;
        }

        public ArrayList<BoxLotterieModel> getBoxCoins() {
            return boxCoins;
        }

        public void setBoxCoins(ArrayList<BoxLotterieModel> boxCoins) {
            this.boxCoins = boxCoins;
        }

        public String getRankUrl() {
            return rankUrl;
        }

        public void setRankUrl(String rankUrl) {
            this.rankUrl = rankUrl;
        }
    }
}
