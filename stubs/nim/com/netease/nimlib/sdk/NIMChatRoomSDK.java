// Stand-in for the NetEase NIM SDK (com.netease.nimlib): shortcut to the chat room service.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;

public class NIMChatRoomSDK {

    public static ChatRoomService getChatRoomService() {
        return NIMClient.getService(ChatRoomService.class);
    }
}
