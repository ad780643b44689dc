/*
 * Sets action "200609", shared with Request200609, so the action value alone does not separate
 * them.
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 秒杀免费领取轮播条统计事件
 */
public class Request200609Alt extends BaseEvent2 {
    public Request200609Alt() {
        this.action = "200609";
    }
}
