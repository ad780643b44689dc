/*
 * Assigns 211507 to the inherited action field and adds no extra values.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211507 extends BaseEvent2 {

	public Event211507(){
		action = "211507";
	}
	
}
