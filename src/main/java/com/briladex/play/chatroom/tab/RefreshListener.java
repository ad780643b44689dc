/*
 * Notified when a list refresh ends, whether it succeeded or failed.
 */
package com.briladex.play.chatroom.tab;

public interface RefreshListener {
    void onRefreshFinished();
}
