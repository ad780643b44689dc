/*
 * Carries the id of a rated order in one mutable long field, 0 until set.
 */
package com.briladex.play.chat.view;

/**
 * Posted after an order was rated.
 */
public class OrderEvalEvent {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
