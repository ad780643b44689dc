package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300100 to the inherited action field and adds no extras.
 */
public class Event300100 extends BaseEvent2{

	public Event300100(){
		action = "300100";
	}

}
