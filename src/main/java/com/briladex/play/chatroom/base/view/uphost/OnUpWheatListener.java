/*
 * Callback fired with a row's user when its up_wheat view is tapped.
 */
package com.briladex.play.chatroom.base.view.uphost;

import com.briladex.play.chatroom.base.model.ChatRoomUser;

public interface OnUpWheatListener {
    void onUpWheat(ChatRoomUser user);
}
