/*
 * Empty BaseEvent subclass, which receivers recognise only by its type.
 */
package com.briladex.play.chatroom.base.badge.network;

import com.briladex.play.sdk.event.BaseEvent;

public class BuyBadgeEvent extends BaseEvent {
}
