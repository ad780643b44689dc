/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 103251.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillAction3251 extends BaseEvent2 {

    public SkillAction3251() {
        action = "103251";
    }

}
