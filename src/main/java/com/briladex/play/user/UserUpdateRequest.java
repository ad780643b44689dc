/*
 * Creates a BaseEvent2 with a fixed action code; setUid adds the user id as a uid extra.
 */
package com.briladex.play.user;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserUpdateRequest extends BaseEvent2 {

	public UserUpdateRequest() {
		super();
		this.action = "210502";
	}

	public void setUid(long uid) {
		this.putExtra("uid", uid);	//用户id
	}

}
