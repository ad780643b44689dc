/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.event2;

import com.briladex.play.base.analytics.BaseEvent2;

public class EventNoticeRequest extends BaseEvent2 {

	public EventNoticeRequest() {
		super();
		this.action = "200420";
	}

}
