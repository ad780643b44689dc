/*
 * Holds drawable resource ids for the message bubbles as public mutable fields, so a caller can
 * assign other drawables.
 */
package com.briladex.play.chatroom.nim.uikit.api;

import com.briladex.play.R;

/**
 * Look of the message rows: the bubbles of received (left) and sent (right) messages.
 */
public class UIKitOptions {

    public int messageLeftBackground = R.drawable.nim_message_item_left_selector;

    public int messageRightBackground = R.drawable.nim_message_item_right_selector;
}
