/*
 * Sets action to 210214; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210214 extends BaseEvent2 {

	public Event210214(){
		action = "210214";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
