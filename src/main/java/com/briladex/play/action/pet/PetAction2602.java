/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 210602.
 */
package com.briladex.play.action.pet;

import com.briladex.play.base.analytics.BaseEvent2;

public class PetAction2602 extends BaseEvent2 {

    public PetAction2602() {
        action = "210602";
    }

}
