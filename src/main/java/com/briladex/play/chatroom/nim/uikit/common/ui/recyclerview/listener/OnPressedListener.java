/*
 * A callback for press gestures on a message list. Each method returns whether it consumed the
 * event.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.listener;

import android.view.MotionEvent;

/**
 * Press gestures on a message list; returning true consumes the event.
 */
public interface OnPressedListener {

    boolean onDown(MotionEvent event);

    boolean onSingleTapUp(MotionEvent event);
}
