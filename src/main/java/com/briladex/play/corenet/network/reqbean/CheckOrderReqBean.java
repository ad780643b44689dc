/*
 * Pairs an order id with an int order kind.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the state of a charge or pay order.
 */
public class CheckOrderReqBean extends BaseReqBean {

    private static final long serialVersionUID = -2672581696004584710L;

    private long orderId;
    /**
     * Tells which kind of order orderId refers to, so the same id can be checked as either kind;
     * if unset, it is 0.
     */
    private int orderType;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
