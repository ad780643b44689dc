/*
 * Assigns 211510 to the inherited action field and carries no extras.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211510 extends BaseEvent2 {

	public Event211510(){
		action = "211510";
	}
	
}
