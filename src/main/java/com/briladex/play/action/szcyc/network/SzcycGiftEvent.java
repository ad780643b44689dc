/*
 * Fieldless event that CircleItemView posts to EventBus after a successful gift choose or cancel.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.sdk.event.BaseEvent;

public class SzcycGiftEvent extends BaseEvent {
}
