/*
 * Callback with one no-argument method, onAction, that passes no data.
 */
package com.briladex.play.chatroom.base.view.orderqueue.callback;

public interface ActionListener {
    void onAction();
}
