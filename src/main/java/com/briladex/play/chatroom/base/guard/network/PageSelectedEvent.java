/*
 * Carries one selected page position as an int, which is 0 until set.
 */
package com.briladex.play.chatroom.base.guard.network;

public class PageSelectedEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
