/*
 * Payload-free event; receivers act on its type alone, with no fields.
 */
package com.briladex.play.chatroom.event;

public class ChatRoomSignalEvent {

    public ChatRoomSignalEvent() {

    }
}
