/*
 * Assigns 100111 to the inherited action field and adds no extras.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event100111 extends BaseEvent2{

	public Event100111(){
		action = "100111";
	}

}
