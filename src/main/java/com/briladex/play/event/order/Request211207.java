/*
 * Event with action "211207"; setUid passes the long user id to putExtra under key "uid".
 */
package com.briladex.play.event.order;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 申请售后【非仲裁申请，服务过程中申请】
 */
public class Request211207 extends BaseEvent2 {
    public Request211207() {
        this.action = "211207";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }
}
