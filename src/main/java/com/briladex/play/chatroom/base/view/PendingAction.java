/*
 * Holds a Runnable next to a text value as a plain pair with public fields and no behaviour.
 */
package com.briladex.play.chatroom.base.view;

public class PendingAction {
    public Runnable action;
    public String text;
}
