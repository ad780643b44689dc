package com.briladex.play.fend.video.tiktok.view.viewpagerlayoutmanager;

/**
 * Page events of a ViewPagerLayoutManager.
 */
public interface ViewPagerListener {

    /** The first page was laid out. */
    void onInitComplete();

    /** A page left the screen; isNext when it went up (the next page came). */
    void onPageRelease(boolean isNext, int position);

    /** A page settled on screen; bottom when it is the last one. */
    void onPageSelected(int position, boolean bottom);
}
