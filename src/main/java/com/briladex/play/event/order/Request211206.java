/*
 * Event with action "211206"; setOrderId passes the long value to putExtra under key "orderId".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击申请仲裁事件
 */
public class Request211206 extends BaseEvent2 {
    public Request211206() {
        this.action = "211206";
    }

    public void setOrderId(long orderId) {
        putExtra("orderId", orderId);
    }
}
