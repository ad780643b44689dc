// Stand-in for the NetEase NIM SDK (com.netease.nimlib): the message object behind ChatRoomMessage.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {

    private ChatRoomMessageExtension extension;
    private CustomChatRoomMessageConfig chatRoomConfig;

    public ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    @Override
    protected IMMessageImpl newInstanceForCopy() {
        return new ChatRoomMessageImpl(getSessionId(), getMsgType());
    }

    @Override
    protected void copyInto(IMMessageImpl copy) {
        super.copyInto(copy);
        ((ChatRoomMessageImpl) copy).extension = extension;
        ((ChatRoomMessageImpl) copy).chatRoomConfig = chatRoomConfig;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    @Override
    public CustomChatRoomMessageConfig getChatRoomConfig() {
        return chatRoomConfig;
    }

    @Override
    public void setChatRoomConfig(CustomChatRoomMessageConfig config) {
        this.chatRoomConfig = config;
    }
}
