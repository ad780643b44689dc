/*
 * Analytics event whose constructor sets the inherited action field to 101010, so every new
 * instance carries that code.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Gift panel analytics event (GiftSendClickAction); its code continues the BattleAction 1010xx series of the gift panel.
 */
public class GiftSendClickAction extends BaseEvent2 {

    public GiftSendClickAction() {
        action = "101010";
    }

}
