/*
 * Event with action code 500402 that attaches a user id and a room id as two separate extras.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserRoomRequest500402 extends BaseEvent2{
    public UserRoomRequest500402(){
        action = "500402";
    }


    public void setUid(long uid) {
        putExtra("uid", uid);
    }

    public void setRoomId(long roomId) {
        putExtra("roomId", roomId);
    }

}
