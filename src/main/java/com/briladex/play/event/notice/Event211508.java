/*
 * Assigns 211508 to the inherited action field and defines no setters.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211508 extends BaseEvent2 {

	public Event211508(){
		action = "211508";
	}
	
}
