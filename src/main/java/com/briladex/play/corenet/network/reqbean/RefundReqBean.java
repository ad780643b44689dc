/*
 * Request bean carrying the long orderId with two free-text strings, reason and node, which stay
 * null until set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the refund of an order with a reason and a note.
 */
public class RefundReqBean extends BaseReqBean {

    private static final long serialVersionUID = -1339532288868772415L;

    private long orderId;
    /**
     * reason and node are set independently, and nothing here requires either of them to be
     * non-empty.
     */
    private String reason;
    private String node;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }
}
