/*
 * Fixes action to 200101; setAdId passes the long to putExtra under key adId.
 */
package com.briladex.play.event.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event200101 extends BaseEvent2 {

	public Event200101(){
		action = "200101";
	}
	
	public void setAdId(long adId){
		putExtra("adId", adId);
	}
	
}
