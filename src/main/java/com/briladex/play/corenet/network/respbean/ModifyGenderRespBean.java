/*
 * Wraps the answer to a gender change in a DataBean holding the saved gender as an int code.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The gender as saved.
 */
public class ModifyGenderRespBean extends BaseRespBean<ModifyGenderRespBean.DataBean> {

    private static final long serialVersionUID = -3523159109416458960L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 4476626606156694986L;

        /**
         * The meaning of each code is defined elsewhere, and an unset value stays 0.
         */
        private int gender;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
