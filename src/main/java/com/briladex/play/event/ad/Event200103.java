/*
 * Sets action to 200103; setRoomId passes the room id to putExtra under key roomId.
 */
package com.briladex.play.event.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event200103 extends BaseEvent2 {

	public Event200103(){
		action = "200103";
	}
	
	public void setRoomId(long roomId){
		putExtra("roomId", roomId);
	}
	
}
