package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300110 to the inherited action field and adds no extras.
 */
public class Event300110 extends BaseEvent2{

	public Event300110(){
		action = "300110";
	}

}
