/*
 * Event with action code 500604 that attaches a user id and a skill id as two separate extras.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserSkillRequest500604 extends BaseEvent2{

    public UserSkillRequest500604() {
        action = "500604";
    }

    public void setUid(long uid) {
        putExtra("uid", uid);
    }

    public void setSkillId(long skillId) {
        putExtra("skillId", skillId);
    }
}
