/*
 * Empty TextEventListener implementation; override onNotice or onWarning only where needed.
 */
package com.briladex.play.chatroom.base.listener;

public class TextEventAdapter implements TextEventListener {
    @Override
    public void onNotice(String message) {

    }

    @Override
    public void onWarning(String message) {

    }
}
