/*
 * Extends ViewPager so pages that implement Page hear onPageShow and onPageHide as the selection
 * moves. Every path ends in switchShownPage: a swipe or setCurrentItem arrives through the
 * page-change listener, showPage calls it directly when the target is already current, and
 * onAttachedToWindow calls it for a deferred show. shownPosition remembers which page was last
 * told it is shown, so the next switch can hide it. showPending carries a deferred show across
 * attachment.
 */
package com.briladex.play.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that tells its pages (views implementing Page) when they are shown and hidden: on a
 * page change the old page gets onPageHide and the new one onPageShow.
 */
public class MViewPager extends ViewPager {

    /**
     * -1 means no page has been shown yet; getPageView rejects it through its range check, so the
     * first switch hides nothing.
     */
    private int shownPosition = -1;
    /** A page was asked to show while the pager was not on screen. */
    private boolean showPending;

    public MViewPager(Context context) {
        this(context, null);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchShownPage(position);
            }
        });
    }

    /**
     * Jumps to position without animation. Showing the page already current does not fire a
     * page change, so that page is told it is shown directly.
     */
    public void showPage(int position) {
        if (getCurrentItem() == position) {
            switchShownPage(position);
        } else {
            setCurrentItem(position, false);
        }
    }

    /**
     * The current page view if it implements Page, else null.
     */
    public Page getCurrentPageItem() {
        View view = getPageView(getCurrentItem());
        return view instanceof Page ? (Page) view : null;
    }

    private View getPageView(int position) {
        PagerAdapter adapter = getAdapter();
        // Views come only from a BasePagerAdapter; any other adapter, or a position outside
        // 0..count-1, yields null and no page gets a callback.
        if (adapter instanceof BasePagerAdapter && position >= 0 && position < adapter.getCount()) {
            return ((BasePagerAdapter) adapter).getCachedView(getContext(), position);
        }
        return null;
    }

    /**
     * A pager not yet on screen builds no page here (its owner may still be setting what the pages
     * read); the page then current is told it is shown once the pager is attached.
     */
    private void switchShownPage(int position) {
        if (!isAttachedToWindow()) {
            showPending = true;
            return;
        }
        // Showing the same position again sends no hide, so that page can receive onPageShow twice
        // in a row.
        if (shownPosition != position) {
            View old = getPageView(shownPosition);
            if (old instanceof Page) {
                ((Page) old).onPageHide();
            }
        }
        shownPosition = position;
        View view = getPageView(position);
        if (view instanceof Page) {
            ((Page) view).onPageShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showPending) {
            showPending = false;
            // The page current at attach time is the one shown, whichever position caused the
            // deferral.
            switchShownPage(getCurrentItem());
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Reset before the new adapter is set, so the new adapter's view at the old index is not
        // sent onPageHide.
        shownPosition = -1;
        super.setAdapter(adapter);
    }
}
