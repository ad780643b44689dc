/*
 * Callback pair for closing and for reporting a selected string result.
 */
package com.briladex.play.chatroom.base.listener;

public interface ActionListener {
    void onClose();
    void onSelect(String result);
}
