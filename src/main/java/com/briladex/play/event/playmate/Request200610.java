/*
 * Event with action "200610"; setMsg forwards its String argument to putExtra under key "msg".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 用户点击关闭短信通知事件
 */
public class Request200610 extends BaseEvent2 {
    public Request200610() {
        this.action = "200610";
    }

    public void setMsg(String msg) {
        putExtra("msg", msg);
    }
}
