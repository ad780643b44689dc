/*
 * Analytics event whose constructor only sets the inherited action field to "103003".
 */
package com.briladex.play.event.chat.message;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 陪玩社区槽点页面显示事件
 */
public class Request103003 extends BaseEvent2 {
    public Request103003() {
        this.action = "103003";
    }
}
