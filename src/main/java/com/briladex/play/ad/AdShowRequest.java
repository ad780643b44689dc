/*
 * Creates a BaseEvent2 with a fixed action code; setAdId adds an adId extra.
 */
package com.briladex.play.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class AdShowRequest extends BaseEvent2 {

	public AdShowRequest() {
		super();
		this.action = "200202";
	}

	public void setAdId(long adId) {
		this.putExtra("adId", adId);	//广告id
	}

}
