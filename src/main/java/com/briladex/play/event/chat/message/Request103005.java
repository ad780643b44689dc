/*
 * Analytics event whose constructor only sets the inherited action field to "103005".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 系統消息显示事件
 */
public class Request103005 extends BaseEvent2 {
    public Request103005() {
        this.action = "103005";
    }
}
