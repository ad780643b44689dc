package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300210 to the inherited action field and adds no extras.
 */
public class Event300210 extends BaseEvent2{

	public Event300210(){
		action = "300210";
	}

}
