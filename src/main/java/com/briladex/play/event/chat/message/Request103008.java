/*
 * Analytics event whose constructor only sets the inherited action field to "103008".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击聊天图片事件
 */
public class Request103008 extends BaseEvent2 {
    public Request103008() {
        this.action = "103008";
    }
}
