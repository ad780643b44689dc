/*
 * Event with action "210301"; setUid passes the long user id to putExtra under key "uid".
 */
package com.briladex.play.event.profile;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 进入用户个人主页事件
 */
public class Request210301 extends BaseEvent2 {
    public Request210301() {
        this.action = "210301";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }
}
