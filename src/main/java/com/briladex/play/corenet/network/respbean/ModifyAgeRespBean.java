/*
 * Wraps the answer to a birthday change in a DataBean holding two strings, birtyday and starSign,
 * both null until set.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The birthday and star sign as saved.
 */
public class ModifyAgeRespBean extends BaseRespBean<ModifyAgeRespBean.DataBean> {

    private static final long serialVersionUID = 2245490522769542136L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -3690380186409630448L;

        /**
         * Both values are kept exactly as the server sends them, and no date parsing or star sign
         * check happens here.
         */
        private String birtyday;
        private String starSign;

        public String getBirtyday() {
            return birtyday;
        }

        public void setBirtyday(String birtyday) {
            this.birtyday = birtyday;
        }

        public String getStarSign() {
            return starSign;
        }

        public void setStarSign(String starSign) {
            this.starSign = starSign;
        }
    }
}
