/*
 * Callbacks for a floating window's visibility, removal, position and move animation events.
 */
package com.briladex.play.ui.floatwindow;

/**
 * Follows the floating window: shown, hidden, removed, dragged to a new place.
 */
public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
