/*
 * Assigns 211502 to the inherited action field and defines no setters.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211502 extends BaseEvent2 {

	public Event211502(){
		action = "211502";
	}
	
}
