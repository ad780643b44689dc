/*
 * Sets action to 210206; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210206 extends BaseEvent2 {

	public Event210206(){
		action = "210206";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
