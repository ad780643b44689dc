/*
 * Implements all four RoomActionListener callbacks as empty methods, so callers override only the
 * room events they handle.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.ReadyModel;

public class RoomActionAdapter implements RoomActionListener {
    @Override
    public void onEnter() {

    }

    @Override
    public void onReady(ReadyModel readyModel) {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onExit() {

    }
}
