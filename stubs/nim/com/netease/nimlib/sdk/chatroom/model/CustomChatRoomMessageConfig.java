// Stand-in for the NetEase NIM SDK (com.netease.nimlib): per-message switches of a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class CustomChatRoomMessageConfig implements Serializable {

    /**
     * True keeps the message out of the room history.
     */
    public boolean skipHistory = false;
}
