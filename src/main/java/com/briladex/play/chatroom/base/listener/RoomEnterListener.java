/*
 * Reports a loaded ChatRoom, or a status message paired with an integer status.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.ChatRoom;

public interface RoomEnterListener {
    void onRoomLoaded(ChatRoom room);
    void onRoomStatus(String message, int status);
}
