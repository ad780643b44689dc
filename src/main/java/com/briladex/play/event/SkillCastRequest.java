/*
 * Creates a BaseEvent2 with a fixed action code; setSkillId adds the skill id as a skillId extra.
 */
package com.briladex.play.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillCastRequest extends BaseEvent2 {

	public SkillCastRequest() {
		super();
		this.action = "210107";
	}

	public void setSkillId(long skillId) {
		this.putExtra("skillId", skillId);	//技能id
	}

}
