/*
 * Sets action to 210211; setUid and setSkillId each pass their long to putExtra under keys uid and
 * skillId.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210211 extends BaseEvent2 {

	public Event210211(){
		action = "210211";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
        public void setSkillId(long skillId){
                putExtra("skillId", skillId);
        }
	
}
