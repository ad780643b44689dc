/*
 * Response for the usable-coupon-count endpoint. BaseRespBean wraps a DataBean that carries a tip
 * text and the number of coupons currently available.
 */
package com.briladex.play.activity.wallet.coupon;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class CouponRespBean extends BaseRespBean<CouponRespBean.DataBean> {

    /**
     * Serializable, so the payload can travel in Intents or Bundles.
     */
    public static class DataBean implements Serializable {
        private String ticketTips;
        private int availableTicketCount;

        public String getTicketTips() {
            return ticketTips;
        }

        public void setTicketTips(String ticketTips) {
            this.ticketTips = ticketTips;
        }

        public int getAvailableTicketCount() {
            return availableTicketCount;
        }

        public void setAvailableTicketCount(int availableTicketCount) {
            this.availableTicketCount = availableTicketCount;
        }
    }
}
