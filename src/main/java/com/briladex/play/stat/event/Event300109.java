package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300109 to the inherited action field and defines no setters.
 */
public class Event300109 extends BaseEvent2{

	public Event300109(){
		action = "300109";
	}

}
