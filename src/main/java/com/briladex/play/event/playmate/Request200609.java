/*
 * Analytics event that sets action "200609", the same code that Request200609Alt uses.
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 聚划算免费领取轮播条统计事件
 */
public class Request200609 extends BaseEvent2 {
    public Request200609() {
        this.action = "200609";
    }
}
