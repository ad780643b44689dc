/*
 * Request body for fetching a user's plans for a skill. It does not extend BaseReqBean, so it has
 * no channel id.
 */
package com.briladex.play.activity.skllsetting.network;

import java.io.Serializable;

public class UserSkillReqBean implements Serializable{

	private static final long serialVersionUID = -4520733031572154249L;
	private long skillId;
	private long uid;
	
	public long getSkillId() {
		return skillId;
	}
	public void setSkillId(long skillId) {
		this.skillId = skillId;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
}
