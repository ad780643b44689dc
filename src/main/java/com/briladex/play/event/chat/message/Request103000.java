/*
 * Analytics event whose constructor only sets the inherited action field to "103000".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 技能展示事件
 */
public class Request103000 extends BaseEvent2 {
    public Request103000() {
        this.action = "103000";
    }
}
