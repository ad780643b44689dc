/*
 * Event bean with one count, set before posting and read by subscribers; the count starts at zero.
 */
package com.briladex.play.sdk.event;

/**
 * The user's open order count changed.
 */
public class OrderNumEvent extends BaseEvent {

    private int orderNum;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
