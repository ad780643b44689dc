/*
 * Models the reply to NewBoxService.fetchRandom as a DataBean inside BaseRespBean. It holds a
 * luckyValue and a rewards list of BoxGiftModel, the type the gift adapters render.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开宝箱
 */
public class BoxRandomRespBean extends BaseRespBean<BoxRandomRespBean.DataBean>{
    public static class DataBean implements Serializable {
        private int luckyValue;
        private ArrayList<BoxGiftModel> rewards;

        public int getLuckyValue() {
            return luckyValue;
        }

        public void setLuckyValue(int luckyValue) {
            this.luckyValue = luckyValue;
        }

        public ArrayList<BoxGiftModel> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<BoxGiftModel> rewards) {
            this.rewards = rewards;
        }
    }
}
