/*
 * Response whose DataBean carries three values that are read together: the long orderId, the
 * payUrl to open and the referer string.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The charge order made and the pay page that finishes it, with the referer the page needs.
 */
public class ChargeRespBean extends BaseRespBean<ChargeRespBean.DataBean> {

    private static final long serialVersionUID = -7229123141937789568L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -8160735842245245354L;

        /**
         * orderId is a primitive long, so it reads 0 rather than null when never set, while payUrl
         * and referer read null.
         */
        private long orderId;
        private String payUrl;
        private String referer;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }
    }
}
