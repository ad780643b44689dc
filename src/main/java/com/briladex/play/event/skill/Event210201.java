/*
 * Sets action to 210201; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210201 extends BaseEvent2 {

	public Event210201(){
		action = "210201";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
