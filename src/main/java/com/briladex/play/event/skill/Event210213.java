/*
 * Sets action to 210213; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210213 extends BaseEvent2 {

	public Event210213(){
		action = "210213";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
