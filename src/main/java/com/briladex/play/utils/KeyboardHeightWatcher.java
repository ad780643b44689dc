/*
 * A global layout listener on the activity's decor view compares the visible display frame with
 * the root view height to infer the soft keyboard. It registers itself when created through of;
 * release unregisters it and drops the listener. shown and lastHeight hold the last reported
 * state, so callbacks fire only on a change.
 */
package com.briladex.play.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible area and reports when the soft keyboard opens (with its
 * height) or closes. A change is taken for the keyboard when it covers more than 15% of the
 * window.
 */
public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View rootView;
    private KeyboardListener listener;
    private boolean shown;
    private int lastHeight;

    public static KeyboardHeightWatcher of(Activity activity) {
        return new KeyboardHeightWatcher(activity.getWindow().getDecorView());
    }

    private KeyboardHeightWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardHeightWatcher setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // Before the first layout the height is 0, and there is nothing to measure.
        if (screenHeight <= 0) {
            return;
        }
        // With a 2000px root and a visible frame ending at 1200, the keyboard is 800px, above the
        // 300px threshold.
        int keyboardHeight = screenHeight - r.bottom;
        boolean visible = keyboardHeight > screenHeight * 0.15f;
        if (listener == null) {
            // State keeps being tracked without a listener, so a listener set later is not told
            // about a change that already happened.
            shown = visible;
            return;
        }
        // A height change while open, such as switching keyboards, is reported again.
        if (visible && (!shown || keyboardHeight != lastHeight)) {
            shown = true;
            lastHeight = keyboardHeight;
            listener.onKeyboardShown(keyboardHeight);
        } else if (!visible && shown) {
            shown = false;
            lastHeight = 0;
            listener.onKeyboardHidden();
        }
    }
}
