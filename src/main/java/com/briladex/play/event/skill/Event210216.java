/*
 * Sets action to 210216; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210216 extends BaseEvent2 {

	public Event210216(){
		action = "210216";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
