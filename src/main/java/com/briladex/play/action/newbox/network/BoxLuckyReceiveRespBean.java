/*
 * Models the reply to NewBoxService.receiveLucky as a DataBean inside BaseRespBean, holding the
 * luckyValue the server returns and a rewards list of BoxLuckyModel entries.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxLuckyReceiveRespBean extends BaseRespBean<BoxLuckyReceiveRespBean.DataBean>{
    public static class DataBean implements Serializable {
        private int luckyValue;
        private ArrayList<BoxLuckyModel> rewards;

        public int getLuckyValue() {
            return luckyValue;
        }

        public void setLuckyValue(int luckyValue) {
            this.luckyValue = luckyValue;
        }

        public ArrayList<BoxLuckyModel> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<BoxLuckyModel> rewards) {
            this.rewards = rewards;
        }
    }
}
