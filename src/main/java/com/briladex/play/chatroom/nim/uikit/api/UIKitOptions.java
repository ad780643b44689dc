package com.briladex.play.chatroom.nim.uikit.api;

/**
 * Look of the message rows; 0 keeps the layout's own background.
 */
public class UIKitOptions {

    public int messageLeftBackground;

    public int messageRightBackground;
}
