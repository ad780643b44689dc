/*
 * Serializable command payload with a flash order's id and its new state code; the state is stored
 * as received, so codes other than those listed pass through unchanged.
 */
package com.briladex.play.activity.ordergrab.network;

import java.io.Serializable;

/**
 * Command data: state change of a flash order (2 grabbed/finished, 3 timed out).
 */
public class FlashOrderGrabStateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long orderId;
    private int state;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
