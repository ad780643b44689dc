/*
 * Request bean naming one order by a long id; an unset orderId stays at the long default of 0.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Request that names one order.
 */
public class BaseOrderReqBean extends BaseReqBean {

    private static final long serialVersionUID = -563688377563709508L;

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
