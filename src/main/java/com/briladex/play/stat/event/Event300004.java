package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300004 to the inherited action field and defines no setters.
 */
public class Event300004 extends BaseEvent2{

	public Event300004(){
		action = "300004";
	}

}
