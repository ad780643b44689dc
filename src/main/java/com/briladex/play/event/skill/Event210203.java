/*
 * Sets action to 210203; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210203 extends BaseEvent2 {

	public Event210203(){
		action = "210203";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
