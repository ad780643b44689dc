/*
 * Analytics event whose constructor only sets the inherited action field to "200613".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 切换视频发单工作状态事件
 */
public class Request200613 extends BaseEvent2 {
    public Request200613() {
        this.action = "200613";
    }
}
