/*
 * BaseEvent2 subclass with action 103406; setMessage passes its text to the inherited putExtra
 * under the key msg.
 */
package com.briladex.play.action.skill;

import com.briladex.play.base.analytics.BaseEvent2;

public class SkillMessageAction3406 extends BaseEvent2 {

    public SkillMessageAction3406() {
        action = "103406";
    }

    public void setMessage(String msg) {
        putExtra("msg", msg);
    }

}
