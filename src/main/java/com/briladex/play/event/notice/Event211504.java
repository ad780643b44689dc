/*
 * Assigns 211504 to the inherited action field and carries no extras.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211504 extends BaseEvent2 {

	public Event211504(){
		action = "211504";
	}
	
}
