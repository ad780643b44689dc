/*
 * Event with action code 500105 that attaches a long roomId as an extra.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class RoomRequest500105 extends BaseEvent2{

    public RoomRequest500105() {
        action = "500105";
    }

    public void setRoomId(long roomId){
        putExtra("roomId", roomId);
    }
}
