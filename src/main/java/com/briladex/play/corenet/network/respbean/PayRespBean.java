/*
 * Wraps the pay answer in a DataBean of two strings, payUrl and referer, that are meant to be used
 * together.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * Where to finish the payment: the pay page and the referer it needs.
 */
public class PayRespBean extends BaseRespBean<PayRespBean.DataBean> {

    private static final long serialVersionUID = -1483678310903515465L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -1928424900318047167L;

        /**
         * Both are taken as sent and stay null until set, and nothing here checks their form.
         */
        private String payUrl;
        private String referer;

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
