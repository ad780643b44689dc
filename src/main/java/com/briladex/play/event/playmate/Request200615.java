/*
 * Event with action "200615"; setMsg forwards its String argument to putExtra under key "msg".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 陪玩端用户接单开关关闭事件
 */
public class Request200615 extends BaseEvent2 {
    public Request200615() {
        this.action = "200615";
    }

    public void setMsg(String msg) {
        putExtra("msg", msg);
    }
}
