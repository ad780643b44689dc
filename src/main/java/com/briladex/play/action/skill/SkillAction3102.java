/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 103102.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3102 extends BaseEvent2 {

    public SkillAction3102() {
        action = "103102";
    }

}
