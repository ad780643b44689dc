/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 101007.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

public class BattleAction07 extends BaseEvent2 {

    public BattleAction07() {
        action = "101007";
    }

}
