/*
 * Sets action to 210204; setUid passes the long to putExtra under key uid.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210204 extends BaseEvent2 {

	public Event210204(){
		action = "210204";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
}
