/*
 * Event carrying a tab id that stays zero unless the sender sets it.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 首页事件
 */
public class HomeEvent extends BaseEvent {
    public int tabId = 0;
}
