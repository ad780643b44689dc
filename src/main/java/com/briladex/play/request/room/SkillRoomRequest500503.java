/*
 * Event with action code 500503 that carries a room id and a skill id, each set through its own
 * setter under a separate key.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillRoomRequest500503 extends BaseEvent2{

    public SkillRoomRequest500503(){
        action = "500503";
    }

    public void setRoomId(long roomId) {
        putExtra("roomId", roomId);
    }

    public void setSkillId(long skillId) {
        putExtra("skillId", skillId);
    }
}
