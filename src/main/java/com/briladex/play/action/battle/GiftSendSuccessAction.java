/*
 * Analytics event whose constructor sets the inherited action field to 101016, so every new
 * instance carries that code.
 */
package com.briladex.play.action.battle;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Gift panel analytics event (GiftSendSuccessAction); its code continues the BattleAction 1010xx series of the gift panel.
 */
public class GiftSendSuccessAction extends BaseEvent2 {

    public GiftSendSuccessAction() {
        action = "101016";
    }

}
