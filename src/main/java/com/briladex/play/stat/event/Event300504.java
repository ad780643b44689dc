package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300504 to the inherited action field and adds no extras.
 */
public class Event300504 extends BaseEvent2{

	public Event300504(){
		action = "300504";
	}

}
