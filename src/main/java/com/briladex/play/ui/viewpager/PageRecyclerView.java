/*
 * A Page that also exposes the RecyclerView it shows.
 */
package com.briladex.play.ui.viewpager;

import android.support.v7.widget.RecyclerView;

/**
 * 实现了Page的RecyclerView
 */

public interface PageRecyclerView extends Page {
    RecyclerView getPageRecyclerView();
}
