/*
 * Sets the same action code, 210204, as Event210204, with the same uid extra through setUid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210204Alt extends BaseEvent2 {

	public Event210204Alt(){
		action = "210204";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
