/*
 * Contract for an indicator bound to a ViewPager, optionally at a starting page, which also acts
 * as that pager's page change listener.
 */
package com.briladex.play.ui.viewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

    void setViewPager(ViewPager view, int initialPosition);

    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
