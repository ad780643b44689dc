/*
 * Scroll helpers for RecyclerView that handle LinearLayoutManager and its subclasses and
 * StaggeredGridLayoutManager; other managers read as not far and not at top, and scrollToTop
 * ignores them. addScrollCallback turns scroll events into two notifications: a threshold flip
 * whenever hasScrolledFar changes, and a reach-top call on every scroll event while the first item
 * is fully visible. The threshold state is one static flag shared by every list that registers a
 * callback.
 */
package com.briladex.play.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {
    public interface ScrollCallback {
        void onReachTop();
        void onThresholdChanged(boolean pastThreshold);
    }

    /**
     * Empty implementations, so callers override only the callback they need.
     */
    public static class ScrollCallbackAdapter implements ScrollCallback {
        @Override
        public void onReachTop() {

        }

        @Override
        public void onThresholdChanged(boolean pastThreshold) {

        }
    }

    /**
     * Starts false and is shared by all listeners; with two lists, a flip seen by one changes the
     * value the other compares against.
     */
    private static boolean pastThreshold;

    public static void addScrollCallback(RecyclerView view, final ScrollCallback callback) {
        if (view == null || callback == null) {
            return;
        }

        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a change from the stored value is reported, so scrolling deep into a list
                // gives one true, not one per frame.
                boolean newPastThreshold = hasScrolledFar(recyclerView);

                if (pastThreshold != newPastThreshold) {
                    pastThreshold = newPastThreshold;
                    callback.onThresholdChanged(newPastThreshold);
                }

                // Fires on every scroll event while item 0 is fully visible, so one gesture can
                // trigger it many times.
                if (isAtTop(recyclerView)) {
                    callback.onReachTop();
                }
            }
        });
    }

    /** 如果RecycleView滑动较远，则返回true */
    public static boolean hasScrolledFar(RecyclerView view) {
        if (view == null) {
            return false;
        }

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)  {
            // A linear list counts as far once an item past position 10 is visible, e.g. last
            // visible 11 gives true; staggered grids use the last span's entry with a limit of 20.
            return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition() > 10;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate an array with one entry per span.
            int[] lastPositions = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                return lastPositions[lastPositions.length - 1] > 20;
            }
        }
        return false;
    }

    /** 如果RecycleView滑动到顶部，则返回true */
    public static boolean isAtTop(RecyclerView view) {
        if (view == null) {
            return false;
        }

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)  {
            // Top means item 0 is fully visible; a partly shown first item does not count, and
            // staggered grids check only the first span.
            return ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                return lastPositions[0] == 0;
            }
        }
        return false;
    }

    /** 尝试滚动到顶部 */
    public static void scrollToTop(RecyclerView view) {
        if (view == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)  {
            int position = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            // Distant lists jump instantly and nearer ones animate: in a linear list, last visible
            // 55 exceeds 40, so scrollToPosition(0) is used; the staggered limit is 80.
            if (position > 40) {
                view.scrollToPosition(0);
            } else {
                view.smoothScrollToPosition(0);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                int position = lastPositions[lastPositions.length - 1];
                if (position > 80) {
                    view.scrollToPosition(0);
                } else {
                    view.smoothScrollToPosition(0);
                }
            }
        }
    }
}
