package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300200 to the inherited action field and defines no setters.
 */
public class Event300200 extends BaseEvent2 {

	public Event300200(){
		action = "300200";
	}
	
}
