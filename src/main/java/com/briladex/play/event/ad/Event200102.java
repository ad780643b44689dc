/*
 * Fixes action to 200102; setAdId hands its long to putExtra as adId.
 */
package com.briladex.play.event.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event200102 extends BaseEvent2 {

	public Event200102(){
		action = "200102";
	}
	
	public void setAdId(long adId){
		putExtra("adId", adId);
	}
	
}
