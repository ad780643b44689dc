/*
 * Room action callbacks: enter, ready with a ReadyModel, failure with a message, and exit.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.ReadyModel;

public interface RoomActionListener {
    void onEnter();
    void onReady(ReadyModel readyModel);
    void onFailure(String message);
    void onExit();
}
