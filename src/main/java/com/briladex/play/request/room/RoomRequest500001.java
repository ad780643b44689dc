/*
 * Event with action code 500001 that attaches a long roomId as an extra.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class RoomRequest500001 extends BaseEvent2{

    public RoomRequest500001(){
        action = "500001";
    }

    public void setRoomId(long roomId){
        putExtra("roomId", roomId);
    }

}
