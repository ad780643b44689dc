package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300501 to the inherited action field and defines no setters.
 */
public class Event300501 extends BaseEvent2{

	public Event300501(){
		action = "300501";
	}

}
