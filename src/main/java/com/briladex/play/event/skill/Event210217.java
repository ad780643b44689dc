/*
 * Sets action to 210217; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210217 extends BaseEvent2 {

	public Event210217(){
		action = "210217";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
