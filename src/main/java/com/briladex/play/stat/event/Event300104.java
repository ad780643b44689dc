package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300104 to the inherited action field and defines no setters.
 */
public class Event300104 extends BaseEvent2{

	public Event300104(){
		action = "300104";
	}

}
