/*
 * Response type for both sign endpoints; its data part carries the granted rewards and a text
 * about the next day's reward. SignView uses only the first reward item and passes the text
 * unchanged to the gift dialog.
 */
package com.briladex.play.activity.sign.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SignRespBean extends BaseRespBean<SignRespBean.DataBean> {

    public static class DataBean implements Serializable {

        private ArrayList<SignItemModel> rewardItems;
        private String                   tomorrowRewards;

        public ArrayList<SignItemModel> getRewardItems() {
            return rewardItems;
        }

        public void setRewardItems(ArrayList<SignItemModel> rewardItems) {
            this.rewardItems = rewardItems;
        }

        public String getTomorrowRewards() {
            return tomorrowRewards;
        }

        public void setTomorrowRewards(String tomorrowRewards) {
            this.tomorrowRewards = tomorrowRewards;
        }
    }
}
