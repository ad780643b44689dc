/*
 * BaseEvent2 subclass with action 210604; setSkillId passes a long skill id to putExtra under the
 * key skillId.
 */
package com.briladex.play.action.pet;

import com.briladex.play.base.analytics.BaseEvent2;

public class PetSkillAction2604 extends BaseEvent2 {

    public PetSkillAction2604() {
        action = "210604";
    }

    public void setSkillId(long skillId) {
        putExtra("skillId", skillId);
    }

}
