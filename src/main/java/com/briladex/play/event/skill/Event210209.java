/*
 * Sets action to 210209; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210209 extends BaseEvent2 {

	public Event210209(){
		action = "210209";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
