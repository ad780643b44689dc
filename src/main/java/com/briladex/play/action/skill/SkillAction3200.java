/*
 * BaseEvent2 subclass with action 103200; setSkill passes an int id and a name to putExtra as two
 * extras, skillId and skillName.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3200 extends BaseEvent2 {

    public SkillAction3200() {
        action = "103200";
    }

    public void setSkill(int skillId, String skillName) {
        putExtra("skillId", skillId);
        putExtra("skillName", skillName);
    }

}
