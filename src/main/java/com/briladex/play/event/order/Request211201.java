/*
 * Event with action "211201"; setUid passes the long user id to putExtra under key "uid".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击接单事件
 */
public class Request211201 extends BaseEvent2 {
    public Request211201() {
        this.action = "211201";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }
}
