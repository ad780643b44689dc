/*
 * Event with action "210302"; setUid passes the long user id to putExtra under key "uid".
 */
package com.briladex.play.event.profile;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 查看用户头像大图事件
 */
public class Request210302 extends BaseEvent2 {
    public Request210302() {
        this.action = "210302";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }
}
