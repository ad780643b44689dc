/*
 * Request bean pairing the long orderId to pay with an int payType code; both default to 0 until
 * set, so an unset bean names order 0.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Pays an order with a pay type.
 */
public class OrderPayReqBean extends BaseReqBean {

    private static final long serialVersionUID = 3556162680277620316L;

    private long orderId;
    private int payType;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
