package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300502 to the inherited action field and adds no extras.
 */
public class Event300502 extends BaseEvent2{

	public Event300502(){
		action = "300502";
	}

}
