/*
 * Payload-free event; receivers act on its type alone, with no fields.
 */
package com.briladex.play.chatroom.event;

import com.briladex.play.sdk.event.BaseEvent;

public class ShowGuideNotificationEvent extends BaseEvent {
    public ShowGuideNotificationEvent() {
    }
}
