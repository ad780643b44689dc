/*
 * Analytics event whose constructor only sets the inherited action field to "200601".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击技能列表事件
 */
public class Request200601 extends BaseEvent2 {
    public Request200601() {
        this.action = "200601";
    }
}
