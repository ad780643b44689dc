/*
 * Carries one GiftModel in a public field, alongside whatever BaseEvent holds.
 */
package com.briladex.play.sdk.event;

import com.briladex.play.common.gift.model.GiftModel;

public class GiftPlayEvent extends BaseEvent {
    public GiftModel giftModel;
}
