/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.event2;

import com.briladex.play.base.analytics.BaseEvent2;

public class EventListRequest extends BaseEvent2 {

	public EventListRequest() {
		super();
		this.action = "211401";
	}

}
