/*
 * Analytics event whose constructor sets the inherited action field to 101011, so every new
 * instance carries that code.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Gift panel analytics event (FunctionUseAction); its code continues the BattleAction 1010xx series of the gift panel.
 */
public class FunctionUseAction extends BaseEvent2 {

    public FunctionUseAction() {
        action = "101011";
    }

}
