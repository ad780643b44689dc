/*
 * BaseEvent2 subclass with action 103403; setSkill adds the skillId and skillName extras and
 * setMessage adds text under msg. Neither setter depends on the other.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillMessageAction3403 extends BaseEvent2 {

    public SkillMessageAction3403() {
        action = "103403";
    }

    public void setSkill(int skillId, String skillName) {
        putExtra("skillId", skillId);
        putExtra("skillName", skillName);
    }

    public void setMessage(String msg) {
        putExtra("msg", msg);
    }

}
