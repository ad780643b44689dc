/*
 * A marker event with no fields; subscribers tell it apart only by its type.
 */
package com.briladex.play.chatroom.base.guard.network;

import com.briladex.play.sdk.event.BaseEvent;

public class BuyCardEvent extends BaseEvent {

    public BuyCardEvent() {
    }

}
