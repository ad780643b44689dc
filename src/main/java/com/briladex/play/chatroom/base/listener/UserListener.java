/*
 * Single callback that passes along an updated ChatRoomUser.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.ChatRoomUser;

public interface UserListener {
    void onUserUpdated(ChatRoomUser user);
}
