package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300201 to the inherited action field and adds no extras.
 */
public class Event300201 extends BaseEvent2 {

	public Event300201(){
		action = "300201";
	}

}
