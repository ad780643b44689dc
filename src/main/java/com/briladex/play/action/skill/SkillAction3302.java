/*
 * BaseEvent2 subclass with action 103302; setSkill passes an int id and a name to putExtra as two
 * extras, skillId and skillName.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3302 extends BaseEvent2 {

    public SkillAction3302() {
        action = "103302";
    }

    public void setSkill(int skillId, String skillName) {
        putExtra("skillId", skillId);
        putExtra("skillName", skillName);
    }

}
