/*
 * Receives chat text and notice content, each as a plain string.
 */
package com.briladex.play.chatroom.base.listener;

public interface ChatEventListener {
    void onChatText(String content);
    void onChatNotice(String content);
}
