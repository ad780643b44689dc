/*
 * Assigns 211501 to the inherited action field and adds no extra values.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211501 extends BaseEvent2 {

	public Event211501(){
		action = "211501";
	}
	
}
