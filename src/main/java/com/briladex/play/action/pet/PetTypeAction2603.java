/*
 * BaseEvent2 subclass with action 210603; setSkillId and setType each pass one value to the
 * inherited putExtra, under the keys skillId and type.
 */
package com.briladex.play.action.pet;

import com.briladex.play.base.analytics.BaseEvent2;

public class PetTypeAction2603 extends BaseEvent2 {

    public PetTypeAction2603() {
        action = "210603";
    }

    public void setSkillId(long skillId) {
        putExtra("skillId", skillId);
    }

    public void setType(int type) {
        putExtra("type", type);
    }

}
