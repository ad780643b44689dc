/*
 * Serializable command payload pairing an order id with how many gods have grabbed that flash
 * order so far; both fields read 0 until set.
 */
package com.briladex.play.activity.ordergrab.network;

import java.io.Serializable;

/**
 * Command data: the number of gods who grabbed a flash order so far.
 */
public class FlashOrderGodModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long orderId;
    private int grabCount;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getGrabCount() {
        return grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }
}
