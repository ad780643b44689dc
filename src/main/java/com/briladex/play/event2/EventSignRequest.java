/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.event2;

import com.briladex.play.base.analytics.BaseEvent2;

public class EventSignRequest extends BaseEvent2 {

	public EventSignRequest() {
		super();
		this.action = "211406";
	}

}
