/*
 * Event with action "210303"; setUid passes the long user id to putExtra under key "uid".
 */
package com.briladex.play.event.profile;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击关注/取消关注事件
 */
public class Request210303 extends BaseEvent2 {
    public Request210303() {
        this.action = "210303";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }
}
