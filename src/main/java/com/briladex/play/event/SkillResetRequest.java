/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillResetRequest extends BaseEvent2 {

	public SkillResetRequest() {
		super();
		this.action = "210109";
	}

}
