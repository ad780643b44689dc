/*
 * Event with action code 500601 that attaches a user id and a room id; UserRequest500601 uses the
 * same code with uid only.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserRoomRequest500601 extends BaseEvent2{

    public UserRoomRequest500601(){
        action = "500601";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }

    public void setRoomId(long roomId) {
        putExtra("roomId", roomId);
    }
}
