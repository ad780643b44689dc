/*
 * Event with action "211203"; setOrderId passes the long value to putExtra under key "orderId".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击同意暂停事件
 */
public class Request211203 extends BaseEvent2 {
    public Request211203() {
        this.action = "211203";
    }

    public void setOrderId(long orderId) {
        putExtra("orderId", orderId);
    }
}
