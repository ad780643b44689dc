/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 103405.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3405 extends BaseEvent2 {

    public SkillAction3405() {
        action = "103405";
    }

}
