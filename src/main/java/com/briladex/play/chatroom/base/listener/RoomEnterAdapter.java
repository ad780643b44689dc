/*
 * Empty RoomEnterListener implementation; subclasses override onRoomLoaded or onRoomStatus as
 * needed.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.ChatRoom;

public class RoomEnterAdapter implements RoomEnterListener{
    @Override
    public void onRoomLoaded(ChatRoom room) {

    }

    @Override
    public void onRoomStatus(String message, int status) {

    }
}
