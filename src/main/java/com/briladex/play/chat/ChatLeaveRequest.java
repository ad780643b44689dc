/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.chat;

import com.briladex.play.base.analytics.BaseEvent2;

public class ChatLeaveRequest extends BaseEvent2 {

	public ChatLeaveRequest() {
		super();
		this.action = "211309";
	}

}
