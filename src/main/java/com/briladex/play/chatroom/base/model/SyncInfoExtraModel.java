/*
 * Serializable extra block of a sync result: two int visibility flags and an optional dispatched
 * order.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.model.OrderPushModel;
import java.io.Serializable;

public class SyncInfoExtraModel implements Serializable {
    /**
     * Int flags rather than booleans; this class does not fix which value means visible.
     */
    private int worthVisible;
    private int seatTitleVisible;
    /**
     * Null when no order is attached, so readers must check it before use.
     */
    private OrderPushModel dispatchOrder;

    public int getWorthVisible() {
        return worthVisible;
    }

    public void setWorthVisible(int worthVisible) {
        this.worthVisible = worthVisible;
    }

    public int getSeatTitleVisible() {
        return seatTitleVisible;
    }

    public void setSeatTitleVisible(int seatTitleVisible) {
        this.seatTitleVisible = seatTitleVisible;
    }

    public OrderPushModel getDispatchOrder() {
        return dispatchOrder;
    }

    public void setDispatchOrder(OrderPushModel dispatchOrder) {
        this.dispatchOrder = dispatchOrder;
    }
}
