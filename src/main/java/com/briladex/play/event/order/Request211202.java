/*
 * Event with action "211202"; setOrderId passes the long value to putExtra under key "orderId".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击拒单事件
 */
public class Request211202 extends BaseEvent2 {
    public Request211202() {
        this.action = "211202";
    }

    public void setOrderId(long orderId) {
        putExtra("orderId", orderId);
    }
}
