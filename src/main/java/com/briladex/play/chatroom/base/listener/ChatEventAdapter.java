/*
 * No-op ChatEventListener; subclasses override only the chat callbacks they need.
 */
package com.briladex.play.chatroom.base.listener;

public class ChatEventAdapter implements ChatEventListener{
    @Override
    public void onChatText(String content) {

    }

    @Override
    public void onChatNotice(String content) {

    }
}
