/*
 * Serializable event carrying one chat room message. The message is set through the constructor
 * and can be replaced with the setter. The fixed serialVersionUID keeps serialized instances
 * compatible while the class shape is unchanged.
 */
package com.briladex.play.chatroom.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.io.Serializable;

public class AtMessageEvent implements Serializable {

    private static final long serialVersionUID = 1392060005951164359L;

    private ChatRoomMessage chatRoomMessage;

    public AtMessageEvent(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public void setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }
}
