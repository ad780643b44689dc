/*
 * Callback that receives an updated list of chat room users.
 */
package com.briladex.play.chatroom.base.view.giftmenu.listener;

import com.briladex.play.chatroom.base.model.ChatRoomUser;

import java.util.ArrayList;

public interface UserListCallback {
    void onUsersUpdated(ArrayList<ChatRoomUser> users);
}
