/*
 * Creates a BaseEvent2 with a fixed action code; setRoomId adds a roomId extra.
 */
package com.briladex.play.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class AdRoomRequest extends BaseEvent2 {

	public AdRoomRequest() {
		super();
		this.action = "200206";
	}

	public void setRoomId(long roomId) {
		this.putExtra("roomId", roomId);	//房间id
	}

}
