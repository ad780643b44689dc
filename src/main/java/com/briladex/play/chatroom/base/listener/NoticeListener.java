/*
 * Receives notice and warning messages as strings; same shape as TextEventListener.
 */
package com.briladex.play.chatroom.base.listener;

public interface NoticeListener {
    void onNotice(String message);
    void onWarning(String message);
}
