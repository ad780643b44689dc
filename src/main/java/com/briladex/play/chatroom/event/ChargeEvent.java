package com.briladex.play.chatroom.event;

/**
 * Posted after the account balance was reloaded, so balance labels refresh.
 */
public class ChargeEvent {
}
