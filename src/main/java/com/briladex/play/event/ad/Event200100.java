/*
 * Sets the inherited action field to 200100 and defines no extras.
 */
package com.briladex.play.event.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event200100 extends BaseEvent2 {

	public Event200100(){
		action = "200100";
	}
	
}
