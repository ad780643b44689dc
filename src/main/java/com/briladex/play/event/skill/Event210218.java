/*
 * Sets action to 210218; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210218 extends BaseEvent2 {

	public Event210218(){
		action = "210218";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
