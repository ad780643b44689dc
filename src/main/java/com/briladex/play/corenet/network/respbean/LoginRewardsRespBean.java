package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * Response carrying two cash figures.
 */
public class LoginRewardsRespBean extends BaseRespBean<LoginRewardsRespBean.DataBean> {

    public static class DataBean implements Serializable {

        /**
         * Float amounts can drift on arithmetic. Convert to BigDecimal before summing or
         * comparing.
         */
        private float cashTotal;
        private float cashCurr;

        public float getCashTotal() {
            return cashTotal;
        }

        public void setCashTotal(float cashTotal) {
            this.cashTotal = cashTotal;
        }

        public float getCashCurr() {
            return cashCurr;
        }

        public void setCashCurr(float cashCurr) {
            this.cashCurr = cashCurr;
        }
    }
}
