/*
 * Event with action code 500501 that carries a room id, a skill id and an int gender, each written
 * by its own setter under a separate extra key.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillGenderRequest500501 extends BaseEvent2{

    public SkillGenderRequest500501(){
        action = "500501";
    }

    public void setRoomId(long roomId) {
        putExtra("roomId", roomId);
    }

    public void setSkillId(long skillId) {
        putExtra("skillId", skillId);
    }

    public void setGender(int gender) {
        putExtra("gender", gender);
    }
}
