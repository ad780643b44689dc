/*
 * Creates a BaseEvent2 with a fixed action code; setUid and setSkillId add uid and skillId extras.
 */
package com.briladex.play.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillUnequipRequest extends BaseEvent2 {

	public SkillUnequipRequest() {
		super();
		this.action = "210113";
	}

	public void setUid(long uid) {
		this.putExtra("uid", uid);	//用户id
	}
	
	public void setSkillId(long skillId) {
		this.putExtra("skillId", skillId);	//技能id
	}

}
