/*
 * Event with action code 500002 that attaches a long roomId as an extra.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class RoomRequest500002 extends BaseEvent2{

    public RoomRequest500002(){
        action = "500002";
    }

    public void setRoomId(long roomId) {
        putExtra("roomId", roomId);
    }

}
