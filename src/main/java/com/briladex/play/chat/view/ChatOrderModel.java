/*
 * Pairs an order id with the IM message that carries it, for posting on the event bus.
 */
package com.briladex.play.chat.view;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * An order card for the chat: the order id, and the IM message carrying it once created. Posted
 * on the event bus so an open chat shows the card.
 */
public class ChatOrderModel {

    private long orderId;
    /**
     * Stays null until a message has been set for the order.
     */
    private IMMessage msg;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public IMMessage getMsg() {
        return msg;
    }

    public void setMsg(IMMessage msg) {
        this.msg = msg;
    }
}
