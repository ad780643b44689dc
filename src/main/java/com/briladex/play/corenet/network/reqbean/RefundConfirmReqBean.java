/*
 * Request bean pairing the long orderId with confirm; confirm is a primitive boolean, so a bean
 * whose setConfirm was never called holds false rather than being unset.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Accepts or refuses the refund of an order.
 */
public class RefundConfirmReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6299394831317205556L;

    private long orderId;
    private boolean confirm;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }
}
