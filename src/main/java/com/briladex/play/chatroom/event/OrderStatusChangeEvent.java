/*
 * Event object carrying only an order id, which stays 0 unless set.
 */
package com.briladex.play.chatroom.event;

public class OrderStatusChangeEvent {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
