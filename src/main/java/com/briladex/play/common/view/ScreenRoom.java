/*
 * Static helpers that set one margin of a view inside its parent and keep a fixed height within
 * the space that remains. set measures the space before, applies the margin, measures again, then
 * shrinks or adjusts the height. It calls setLayoutParams only when something changed.
 */
package com.briladex.play.common.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The room a strip kept in the content frame (the prompt at the bottom, the fortune float at the top)
 * leaves the screen beside it: the strip's side becomes the screen's margin. A screen of a fixed height
 * (KeyboardHeightProvider sizes it to the height it first had) is fitted into that room too, so its
 * bottom never lies under a strip that came after it.
 */
public final class ScreenRoom {

    private ScreenRoom() {
    }

    public static void setTopMargin(View screen, int margin) {
        set(screen, margin, -1);
    }

    public static void setBottomMargin(View screen, int margin) {
        set(screen, -1, margin);
    }

    private static void set(View screen, int top, int bottom) {
        // Does nothing for a null view or for layout params without margins.
        if (screen == null || !(screen.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) screen.getLayoutParams();
        // Space before the change, used to tell whether a fixed height exactly filled the frame.
        int roomBefore = room(screen, params);
        int height = params.height;
        // -1 marks a side to leave alone, so only a real change to a requested margin counts as
        // moved.
        boolean moved = (top >= 0 && params.topMargin != top) || (bottom >= 0 && params.bottomMargin != bottom);
        if (top >= 0) {
            params.topMargin = top;
        }
        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        int room = room(screen, params);
        // a fixed height that filled the frame keeps filling it; one that no longer fits is cut to the room
        if (height > 0 && room > 0 && (height > room || (moved && height == roomBefore))) {
            // Example: a frame 1000 high with no padding, margins 0 and height 1000; setting
            // bottom to 200 makes room 800 and the height 800. A height of 600 would stay, since
            // it fits and did not fill the frame. MATCH_PARENT and WRAP_CONTENT are negative and
            // skipped.
            params.height = room;
        }
        // setLayoutParams requests a new layout, so skipping it when nothing changed avoids
        // needless passes.
        if (moved || params.height != height) {
            screen.setLayoutParams(params);
        }
    }

    private static int room(View screen, ViewGroup.MarginLayoutParams params) {
        // Returns -1 when there is no View parent or it has not been laid out yet (height 0); set
        // then leaves the height alone.
        if (!(screen.getParent() instanceof View) || ((View) screen.getParent()).getHeight() == 0) {
            return -1;
        }
        View frame = (View) screen.getParent();
        return frame.getHeight() - frame.getPaddingTop() - frame.getPaddingBottom() - params.topMargin - params.bottomMargin;
    }
}
