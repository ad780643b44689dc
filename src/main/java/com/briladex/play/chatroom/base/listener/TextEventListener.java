/*
 * Receives notice and warning content strings; same shape as NoticeListener.
 */
package com.briladex.play.chatroom.base.listener;

public interface TextEventListener {
    void onNotice(String content);
    void onWarning(String content);
}
