package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300503 to the inherited action field and defines no setters.
 */
public class Event300503 extends BaseEvent2{

	public Event300503(){
		action = "300503";
	}

}
