package com.briladex.play.play.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 通知 Play 列表刷新数据
 */
public class NotifyPlayListEvent extends BaseEvent {
}
