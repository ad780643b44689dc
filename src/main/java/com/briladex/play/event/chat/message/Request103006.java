/*
 * Analytics event whose constructor only sets the inherited action field to "103006".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 长按显示操作菜单事件
 */
public class Request103006 extends BaseEvent2 {
    public Request103006() {
        this.action = "103006";
    }
}
