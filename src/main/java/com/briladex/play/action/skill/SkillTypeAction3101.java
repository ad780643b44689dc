/*
 * BaseEvent2 subclass with action 103101; setType passes an int to putExtra under the key type.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillTypeAction3101 extends BaseEvent2 {

    public SkillTypeAction3101() {
        action = "103101";
    }

    public void setType(int type) {
        putExtra("type", type);
    }

}
