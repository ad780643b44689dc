/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.share2;

import com.briladex.play.base.analytics.BaseEvent2;

public class ShareCancelRequest extends BaseEvent2 {

	public ShareCancelRequest() {
		super();
		this.action = "200505";
	}

}
