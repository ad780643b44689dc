/*
 * Analytics event whose constructor only sets the inherited action field to "200602".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 用户跳转陪玩列表事件
 */
public class Request200602 extends BaseEvent2 {
    public Request200602() {
        this.action = "200602";
    }
}
