/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.chat;

import com.briladex.play.base.analytics.BaseEvent2;

public class ChatJoinRequest extends BaseEvent2 {

	public ChatJoinRequest() {
		super();
		this.action = "211301";
	}

}
