/*
 * A marker event with no data; only its class identifies it to subscribers.
 */
package com.briladex.play.chatroom.base.guard.network;

import com.briladex.play.sdk.event.BaseEvent;

public class DismissEvent extends BaseEvent {

    public DismissEvent() {
    }

}
