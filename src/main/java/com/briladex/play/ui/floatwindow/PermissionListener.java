/*
 * Callbacks reporting whether overlay permission let the floating window show.
 */
package com.briladex.play.ui.floatwindow;

/**
 * Told whether the floating window could be shown (overlay permission granted) or not.
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
