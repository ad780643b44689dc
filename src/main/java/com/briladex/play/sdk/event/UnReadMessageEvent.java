package com.briladex.play.sdk.event;

/**
 * A new private message arrived; the message dot and ring update.
 */
public class UnReadMessageEvent extends BaseEvent {
}
