/*
 * Creates a BaseEvent2 with a fixed action code; setUid adds the user id as a uid extra.
 */
package com.briladex.play.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillInfoRequest extends BaseEvent2 {

	public SkillInfoRequest() {
		super();
		this.action = "210101";
	}

	public void setUid(long uid) {
		this.putExtra("uid", uid);	//用户id
	}

}
