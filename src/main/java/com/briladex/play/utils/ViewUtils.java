/*
 * View helpers: typed lookup, appending coloured bars to a container, measuring a view with no
 * size limits, and a click listener that disables the view from each click until 300 ms after its
 * listener returns.
 */
package com.briladex.play.utils;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ViewUtils {
    public static <T extends View> T findView(View parent, int id) {
        // Unchecked cast, so a wrong T shows up as a ClassCastException at the caller's
        // assignment, not here.
        return (T) parent.findViewById(id);
    }

    public static void addColorBarEnd(ViewGroup parent, int color, int height) {
        View colorBar = new View(parent.getContext());
        colorBar.setBackgroundColor(color);
        // Appended after existing children at full width, with the given height in pixels.
        parent.addView(colorBar, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public static void addColorBarStart(ViewGroup parent, int color, int width) {
        View colorBar = new View(parent.getContext());
        colorBar.setBackgroundColor(color);
        // Also appended after existing children; only the sizing differs from addColorBarEnd, with
        // a given width and full height.
        parent.addView(colorBar, width,  ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Measures first, so the value is valid even for a view never laid out; each call measures
     * again.
     */
    public static int measuredHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    public static int measuredWidth(View view) {
        measureView(view);
        return view.getMeasuredWidth();
    }

    public static int measureHeight(View view) {
        return measuredHeight(view);
    }

    public static int measureWidth(View view) {
        return measuredWidth(view);
    }

    private static void measureView(View view) {
        // Both specs are UNSPECIFIED, so the view reports the size it wants with no parent limit.
        int verticalMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int horizonMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(horizonMeasureSpec, verticalMeasureSpec);
    }

    public static void setDebouncedClickListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the listener runs, so taps are ignored during it and for 300 ms
                // after; if the listener throws, the re-enable is never scheduled and the view
                // stays disabled.
                v.setEnabled(false);
                listener.onClick(v);
                TaskUtils.runOnMainDelayed(new EnableViewRunnable(v), 300);
            }
        });
    }

    /**
     * Holds the view weakly so a pending re-enable does not keep a discarded view alive; if the
     * view is already gone, run does nothing.
     */
    private static class EnableViewRunnable implements Runnable {
        WeakReference<View> viewRef;
        public EnableViewRunnable(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setEnabled(true);
            }
        }
    }
}
