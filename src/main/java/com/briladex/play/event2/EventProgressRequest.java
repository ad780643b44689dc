/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.event2;

import com.briladex.play.base.analytics.BaseEvent2;

public class EventProgressRequest extends BaseEvent2 {

	public EventProgressRequest() {
		super();
		this.action = "211408";
	}

}
