/*
 * Holds gift-panel options in public fields. ChatRoomDialog posts one with every field left at its
 * default (false, 0, null).
 */
package com.briladex.play.sdk.event;

import com.briladex.play.chatroom.base.model.ChatRoomUser;

public class GiftEvent extends BaseEvent {
    public boolean isAll;
    public boolean isRefresh;
    public int indexPageChild;
    public int tabId;
    public ChatRoomUser selectUser;
}
