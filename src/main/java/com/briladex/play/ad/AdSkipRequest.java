/*
 * Creates a BaseEvent2 tagged with a fixed action code, adding no extras.
 */
package com.briladex.play.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class AdSkipRequest extends BaseEvent2 {

	public AdSkipRequest() {
		super();
		this.action = "200204";
	}

}
