// Stand-in for the NetEase NIM SDK (com.netease.nimlib): in-process ChatRoomServiceObserver.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserverImpl implements ChatRoomServiceObserver {

    private final NimCore core;

    ChatRoomServiceObserverImpl(NimCore core) {
        this.core = core;
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        core.roomReceiveObservers.register(observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        core.roomStatusObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        core.roomMsgStatusObservers.register(observer, register);
    }
}
