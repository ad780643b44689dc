/*
 * Event with action "211205"; setUid passes the long user id to putExtra under key "uid".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击跳转评价事件
 */
public class Request211205 extends BaseEvent2 {
    public Request211205() {
        this.action = "211205";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }
}
