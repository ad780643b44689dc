package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * Returns the stored sign text after a change. It may be null.
 */
public class ModifySignRespBean extends BaseRespBean<ModifySignRespBean.DataBean> {

    public static class DataBean implements Serializable {

        private String userSign;

        public String getUserSign() {
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }
    }
}
