/*
 * Event with action "211204"; setOrderId passes the long value to putExtra under key "orderId".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击重新下单事件
 */
public class Request211204 extends BaseEvent2 {
    public Request211204() {
        this.action = "211204";
    }

    public void setOrderId(long orderId) {
        putExtra("orderId", orderId);
    }
}
