/*
 * Turns a RecyclerView into a paged list. When attached, it hooks up a PagerSnapHelper so flings
 * settle on one item, and it listens for children attaching and detaching. Scroll calls record the
 * last delta in drift. When scrolling stops, the snapped item's position goes to onPageSelected; a
 * lone attached child triggers onInitComplete; and each detached child is reported to
 * onPageRelease with the direction taken from drift.
 */
package com.briladex.play.fend.video.tiktok.view.viewpagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager that snaps one full page at a time and reports page changes.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    private ViewPagerListener onViewPagerListener;
    private RecyclerView recyclerView;
    /**
     * The last scroll delta on either axis. Only its sign is read, and a positive value means the
     * content moved toward higher positions.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(ViewPagerListener listener) {
        this.onViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // The snap helper needs the RecyclerView, which is only known here and not in the
        // constructor.
        pagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = pagerSnapHelper.findSnapView(this);
            if (viewIdle == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // Reported only when exactly one child is attached, that is, when a single page fills
            // the view. The flag is true for the last item, for example position 9 of 10.
            if (onViewPagerListener != null && getChildCount() == 1) {
                onViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling, so that onChildViewDetachedFromWindow can tell which way the
        // page left.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener childAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Requires a child count of 1, so it fires as the first child attaches to an
                    // empty list and not as later pages come in.
                    if (onViewPagerListener != null && getChildCount() == 1) {
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (onViewPagerListener == null || recyclerView == null) {
                        return;
                    }
                    // The first argument is true when the last delta was zero or positive, meaning
                    // the list was moving forward.
                    onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
                }
            };
}
