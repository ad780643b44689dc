/*
 * Assigns 210202 to the inherited action field and adds no extra values.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210202 extends BaseEvent2 {

	public Event210202(){
		action = "210202";
	}
	
}
