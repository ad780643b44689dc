/*
 * Assigns 211505 to the inherited action field and defines no setters.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211505 extends BaseEvent2 {

	public Event211505(){
		action = "211505";
	}
	
}
