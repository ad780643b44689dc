/*
 * Analytics event whose constructor sets the inherited action field to 101009, so every new
 * instance carries that code.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Gift panel analytics event (BackPackSendClickAction); its code continues the BattleAction 1010xx series of the gift panel.
 */
public class BackPackSendClickAction extends BaseEvent2 {

    public BackPackSendClickAction() {
        action = "101009";
    }

}
