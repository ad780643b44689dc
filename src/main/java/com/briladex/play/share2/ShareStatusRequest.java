/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.share2;

import com.briladex.play.base.analytics.BaseEvent2;

public class ShareStatusRequest extends BaseEvent2 {

	public ShareStatusRequest() {
		super();
		this.action = "200502";
	}

}
