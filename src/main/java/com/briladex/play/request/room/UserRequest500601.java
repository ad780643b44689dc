/*
 * Event with action code 500601 carrying only a uid extra; UserRoomRequest500601 uses the same
 * code and also adds roomId.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserRequest500601 extends BaseEvent2{

    public UserRequest500601(){
        action = "500601";
    }

    public void setUid(long uid){
        putExtra("uid", uid);
    }

}
