/*
 * Assigns 211511 to the inherited action field and defines no setters.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211511 extends BaseEvent2 {

	public Event211511(){
		action = "211511";
	}
	
}
