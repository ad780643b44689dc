/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 103104.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3104 extends BaseEvent2 {

    public SkillAction3104() {
        action = "103104";
    }

}
