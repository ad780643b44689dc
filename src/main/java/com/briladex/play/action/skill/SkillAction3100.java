/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 103100.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3100 extends BaseEvent2 {

    public SkillAction3100() {
        action = "103100";
    }

}
