/*
 * Assigns 300011 to the inherited action field and defines no setters.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300011 extends BaseEvent2{

	public Event300011(){
		action = "300011";
	}

}
