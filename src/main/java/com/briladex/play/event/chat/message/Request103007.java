/*
 * Analytics event whose constructor only sets the inherited action field to "103007".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 点击操作菜单事件
 */
public class Request103007 extends BaseEvent2 {
    public Request103007() {
        this.action = "103007";
    }
}
