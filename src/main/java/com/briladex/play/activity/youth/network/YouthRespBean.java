/*
 * Response for the get-password call: DataBean holds the youth password and state returned by the
 * server, wrapped in BaseRespBean's envelope.
 */
package com.briladex.play.activity.youth.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class YouthRespBean extends BaseRespBean<YouthRespBean.DataBean> {

    /**
     * Serializable, so an instance can be put into an Intent or Bundle.
     */
    public static class DataBean implements Serializable{

        private String youngPassword;
        private int youngState;

        public String getYoungPassword() {
            return youngPassword;
        }

        public void setYoungPassword(String youngPassword) {
            this.youngPassword = youngPassword;
        }

        public int getYoungState() {
            return youngState;
        }

        public void setYoungState(int youngState) {
            this.youngState = youngState;
        }
    }
}
