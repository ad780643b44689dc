/*
 * Request bean holding only the long orderId, which stays 0 unless setOrderId is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Cancels an order.
 */
public class OrderCancelReqBean extends BaseReqBean {

    private static final long serialVersionUID = -5387437733633144171L;

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
