/*
 * Response of the random draw: the shared BaseRespBean wrapper around a DataBean whose one list
 * holds the gifts obtained, in the same CsGiftModel type that the gift grid displays.
 */
package com.briladex.play.action.capsulestation.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class EggRandomRespBean extends BaseRespBean<EggRandomRespBean.DataBean> {

    public static class DataBean implements Serializable {
        private ArrayList<CsGiftModel> rewards;     //获得的道具集合

        public ArrayList<CsGiftModel> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<CsGiftModel> rewards) {
            this.rewards = rewards;
        }
    }
}
