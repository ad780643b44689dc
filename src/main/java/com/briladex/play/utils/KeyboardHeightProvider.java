/*
 * Resizes an activity's content view when the soft keyboard appears or disappears. The static
 * assistKeyboard methods create an instance that stays reachable only through the global layout
 * listener it registers, and nothing here removes that listener. On each layout pass where the
 * visible height has changed, a gap between root and visible height larger than a quarter of the
 * root counts as keyboard shown, and the content shrinks to the visible area. Otherwise the height
 * recorded on the first pass is restored, and the optional listener is told which case applies.
 */
package com.briladex.play.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightProvider {
    public static void assistKeyboard(Activity activity) {
        new KeyboardHeightProvider(activity, null);
    }

    public static void assistKeyboard(Activity activity, KeyboardListener listener) {
        new KeyboardHeightProvider(activity, listener);
    }

    private View contentView;
    private int statusBarHeight;
    private Activity activity;
    private KeyboardListener listener;
    private FrameLayout.LayoutParams contentParams;
    private int originalHeight;
    private int previousHeight;
    private boolean firstLayout = true;

    private KeyboardHeightProvider(Activity activity, KeyboardListener listener) {
        // Looks up the platform status_bar_height dimension by name; the pixel value pads the
        // content height on KitKat and later.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        this.listener = listener;

        // Must run after setContentView: the first child of the content FrameLayout is the view
        // that gets resized, and its params must be FrameLayout.LayoutParams.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            // The height on the first layout pass is the baseline that is restored
                            // when the keyboard is judged hidden.
                            originalHeight = contentView.getHeight();
                            firstLayout = false;
                        }
                        updateLayoutForKeyboard(listener);
                    }
                });
        // This single params object is changed in place on every keyboard change and then applied
        // by requestLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void updateLayoutForKeyboard(KeyboardListener listener) {
        int currentHeight = getVisibleHeight();
        // Acts only when the visible height changes; previousHeight starts at 0, so the first pass
        // always acts.
        if (currentHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - currentHeight;
            // Example: a root of 2000 px with 1200 px visible gives a difference of 800, which is
            // above 500, so the keyboard counts as shown and the height becomes 1200 plus the
            // status bar height on KitKat and later.
            if (heightDifference > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                    contentParams.height = rootViewHeight - heightDifference;
                }
                if (listener != null) {
                    listener.onKeyboardVisibilityChanged(true);
                }
            } else {
                contentParams.height = originalHeight;
                if (listener != null) {
                    listener.onKeyboardVisibilityChanged(false);
                }
            }
            // The relayout fires this listener again; because previousHeight now matches, the
            // guard above stops the loop.
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible display frame excludes the area the keyboard covers, so its height shrinks
        // while the keyboard is up.
        return r.bottom - r.top;
    }

    public interface KeyboardListener {
        /**
         * Called only when the visible height changes, with true when the keyboard is judged
         * shown.
         */
        void onKeyboardVisibilityChanged(boolean visible);
    }
}
