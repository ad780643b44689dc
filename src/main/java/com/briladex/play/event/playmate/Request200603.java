/*
 * Analytics event whose constructor only sets the inherited action field to "200603".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 用户点击申请接单事件
 */
public class Request200603 extends BaseEvent2 {
    public Request200603() {
        this.action = "200603";
    }
}
