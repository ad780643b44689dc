/*
 * Analytics event whose constructor only sets the inherited action field to "200611".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 切换游戏发单工作状态事件
 */
public class Request200611 extends BaseEvent2 {
    public Request200611() {
        this.action = "200611";
    }
}
