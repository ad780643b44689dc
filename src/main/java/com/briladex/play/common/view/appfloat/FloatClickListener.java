/*
 * Callback that FloatingMoveView fires when a touch ends without having started a drag.
 */
package com.briladex.play.common.view.appfloat;

/**
 * Tap on a floating view (a tap, not the end of a drag).
 */
public interface FloatClickListener {
    void onClick(FloatingMoveView view);
}
