/*
 * Creates a BaseEvent2 with a fixed action code; setAdId adds an adId extra.
 */
package com.briladex.play.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class AdClickRequest extends BaseEvent2 {

	public AdClickRequest() {
		super();
		this.action = "200203";
	}

	public void setAdId(long adId) {
		this.putExtra("adId", adId);	//广告id
	}

}
