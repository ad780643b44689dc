/*
 * Typed response whose nested DataBean carries a single passwordToken string, stored and returned
 * unchanged through its getter and setter.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

public class SetPasswordCodeRespBean extends BaseRespBean<SetPasswordCodeRespBean.DataBean>  {

    public static class DataBean implements Serializable {
        private String passwordToken;

        public String getPasswordToken() {
            return passwordToken;
        }

        public void setPasswordToken(String passwordToken) {
            this.passwordToken = passwordToken;
        }
    }
}
