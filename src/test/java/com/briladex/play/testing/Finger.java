/*
 * Simulates a user's tap for Robolectric tests: at finds the point to touch and fails the test
 * through assertions when no finger could reach the view, and tap sends a down and an up event at
 * that point to the window's root and then runs the main looper.
 */
package com.briladex.play.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Taps as a finger does: a touch at the centre of the view as the screen shows it, given to its window's
 * root, so that it reaches whatever lies there. A view in a scrolling parent is first scrolled into sight,
 * as a user would; a view of no size, hidden, off its window or cut off by its parent can't be tapped.
 */
public final class Finger {

    private Finger() {
    }

    /**
     * The events go to the root and not to the view, so a view drawn over this one at that point
     * takes the touch, as it would on a device.
     */
    public static void tap(View view) {
        PointF at = at(view);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Both events share the down time; the up comes 50 ms later, well under the long-press
        // timeout, so views read the pair as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // View runs its click handler as a posted message after ACTION_UP, so the looper is run
        // here to make the click happen before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a finger touches the view in its window: its centre, once scrolled into sight. */
    public static PointF at(View view) {
        // Pending layout passes run first; before layout a view has width and height 0 and would
        // fail the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect seen = new Rect();
        // A scroll is asked for only when the centre is hidden: a 100x40 view at (0, 900) has its
        // centre at (50, 920), which a parent clipped at 800 does not show.
        if (!view.getGlobalVisibleRect(seen) || !seen.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)) {
            // The rectangle is the view's whole bounds in its own coordinates; immediate=true asks
            // parents to jump rather than animate, so one idle settles it.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            // Scrolling moved the view, so its location is read again.
            view.getLocationInWindow(at);
        }
        // Float division keeps half pixels: a width of 101 puts the centre 50.5 in.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name(view) + " lies off its window at " + x + "," + y,
                x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        assertTrue(name(view) + " is cut off by its parent at " + x + "," + y,
                view.getGlobalVisibleRect(seen) && seen.contains((int) x, (int) y));
        return new PointF(x, y);
    }

    private static String name(View view) {
        try {
            // An id of NO_ID or one unknown to the resources makes getResourceEntryName throw
            // Resources.NotFoundException, a RuntimeException, and the message falls back to
            // toString.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.toString();
        }
    }
}
