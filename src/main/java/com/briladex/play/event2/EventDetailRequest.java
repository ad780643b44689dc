/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.event2;

import com.briladex.play.base.analytics.BaseEvent2;

public class EventDetailRequest extends BaseEvent2 {

	public EventDetailRequest() {
		super();
		this.action = "211402";
	}

}
