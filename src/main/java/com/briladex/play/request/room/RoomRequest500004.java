/*
 * Event with action code 500004 that attaches a long roomId as an extra.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class RoomRequest500004 extends BaseEvent2{


    public RoomRequest500004(){
        action = "500004";
    }

    public void setRoomId(long roomId){
        putExtra("roomId", roomId);
    }

}
