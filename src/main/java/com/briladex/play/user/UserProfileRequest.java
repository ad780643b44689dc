/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.user;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserProfileRequest extends BaseEvent2 {

	public UserProfileRequest() {
		super();
		this.action = "210501";
	}

}
