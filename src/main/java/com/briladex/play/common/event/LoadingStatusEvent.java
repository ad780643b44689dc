/*
 * Event carrying a single int status, zero unless the sender assigns one.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 数据加载状态
 */
public class LoadingStatusEvent extends BaseEvent {
	public int status;
}
