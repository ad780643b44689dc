/*
 * Sets action to 210219; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210219 extends BaseEvent2 {

	public Event210219(){
		action = "210219";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
}
