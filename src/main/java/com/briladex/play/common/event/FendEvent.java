/*
 * Event carrying a tab id; sourceId is a boxed Integer, so null means unset.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

public class FendEvent extends BaseEvent {
	/** 标签id */
	public int tabId;
	/** 来源(可以不赋值) */
	public Integer sourceId;
}
