/*
 * Event carrying only an activity id, zero unless the sender sets it.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

public class BoxEvent extends BaseEvent {
	public long activityId;
}
