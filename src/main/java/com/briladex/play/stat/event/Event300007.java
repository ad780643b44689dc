/*
 * Assigns 300007 to the inherited action field and adds no extras.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300007 extends BaseEvent2{

	public Event300007(){
		action = "300007";
	}

}
