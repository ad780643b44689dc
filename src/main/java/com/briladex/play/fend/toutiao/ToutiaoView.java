/*
 * Hosts the news list as a page. It starts loading when the page is initialized and does nothing
 * on show or hide. It can scroll the list smoothly to the top, or reset to the top and reload for
 * a source id taken from an event.
 */
package com.briladex.play.fend.toutiao;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.event.FendEvent;
import com.briladex.play.ui.viewpager.Page;

public class ToutiaoView extends LinearLayout implements Page {


    private TouTiaoList newsList;

    @Override
    public void onPageInit() {
        newsList.startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageShow() {
    }

    public ToutiaoView(BaseActivity activity) {
        super(activity);
        inflate(activity, R.layout.fragment_toutiao, this);
        initViews();
    }

    private void initViews() {
        newsList = findViewById(R.id.list);
    }

    public void scrollToTop() {
        RecyclerView recyclerView = newsList.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void reloadFromEvent(FendEvent event) {
        if (newsList == null) {
            return;
        }
        RecyclerView recyclerView = newsList.getRecyclerView();
        if (recyclerView != null) {
            // Jumps instantly to the top before starting the reload filtered by the event's source
            // id.
            recyclerView.scrollToPosition(0);
        }
        newsList.startLoad(event.sourceId);
    }

}
