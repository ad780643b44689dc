/*
 * Analytics event whose constructor sets the inherited action field to 101014, so every new
 * instance carries that code.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Gift panel analytics event (GiftSendTypeAction); its code continues the BattleAction 1010xx series of the gift panel.
 */
public class GiftSendTypeAction extends BaseEvent2 {

    public GiftSendTypeAction() {
        action = "101014";
    }

}
