/*
 * Sets action to 210215; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210215 extends BaseEvent2 {

	public Event210215(){
		action = "210215";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
