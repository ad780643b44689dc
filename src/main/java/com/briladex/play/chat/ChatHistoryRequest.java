/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.chat;

import com.briladex.play.base.analytics.BaseEvent2;

public class ChatHistoryRequest extends BaseEvent2 {

	public ChatHistoryRequest() {
		super();
		this.action = "200419";
	}

}
