/*
 * Names one order by its long orderId and adds a taking flag. Both sit on top of BaseReqBean and
 * default to zero and false.
 */
package com.briladex.play.corenet.network.reqbean;

public class OrderDetailReqBean extends BaseReqBean {

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    private long orderId;

    public boolean isTaking() {
        return taking;
    }

    public void setTaking(boolean taking) {
        this.taking = taking;
    }

    private boolean taking;
}
