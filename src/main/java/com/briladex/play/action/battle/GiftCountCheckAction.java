/*
 * Analytics event whose constructor sets the inherited action field to 101013, so every new
 * instance carries that code.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Gift panel analytics event (GiftCountCheckAction); its code continues the BattleAction 1010xx series of the gift panel.
 */
public class GiftCountCheckAction extends BaseEvent2 {

    public GiftCountCheckAction() {
        action = "101013";
    }

}
