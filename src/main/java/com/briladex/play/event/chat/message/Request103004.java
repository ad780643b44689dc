/*
 * Analytics event whose constructor only sets the inherited action field to "103004".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 进入陪玩房间事件
 */
public class Request103004 extends BaseEvent2 {
    public Request103004() {
        this.action = "103004";
    }
}
