/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 210605.
 */
package com.briladex.play.action.pet;

import com.briladex.play.base.analytics.BaseEvent2;

public class PetAction2605 extends BaseEvent2 {

    public PetAction2605() {
        action = "210605";
    }

}
