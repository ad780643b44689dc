/*
 * Sets action to 210207; setUid and setSkillId each pass their long to putExtra under keys uid and
 * skillId.
 */
package com.briladex.play.event.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210207 extends BaseEvent2 {

	public Event210207(){
		action = "210207";
	}
	
	public void setUid(long uid){
		putExtra("uid", uid);
	}
	
        public void setSkillId(long skillId){
                putExtra("skillId", skillId);
        }
	
}
