/*
 * Analytics event whose constructor only sets the inherited action field to "200612".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 切换语音发单工作状态事件
 */
public class Request200612 extends BaseEvent2 {
    public Request200612() {
        this.action = "200612";
    }
}
