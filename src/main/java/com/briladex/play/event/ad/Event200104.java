/*
 * Sets action to 200104; setUid and setSkillId each pass their long to putExtra under keys uid and
 * skillId.
 */
package com.briladex.play.event.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event200104 extends BaseEvent2 {

	public Event200104(){
		action = "200104";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
	public void setSkillId(long skillId){
		putExtra("skillId", skillId);
	}
	
	
	
}
