/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 101006.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

public class BattleAction06 extends BaseEvent2 {

    public BattleAction06() {
        action = "101006";
    }

}
