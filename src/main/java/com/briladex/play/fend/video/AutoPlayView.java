/*
 * Hosts the auto-play list as a pager page and forwards page init, show and hide to it. So loading
 * starts on init, playback resumes on show and stops on hide. The top margin both offsets the list
 * and decides whether the title bar shows. A FendEvent jumps the list to the top and reloads it
 * with the event's source id.
 */
package com.briladex.play.fend.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.common.event.FendEvent;
import com.briladex.play.ui.viewpager.PageRecyclerView;

public class AutoPlayView extends LinearLayout implements PageRecyclerView {

    private AutoPlayList listView;
    private int topMargin;

    @Override
    public RecyclerView getPageRecyclerView() {
        // Returns null when the list is not set, so callers must check.
        if (listView != null) {
            return listView.getRecyclerView();
        }
        return null;
    }

    @Override
    public void onPageInit() {
        listView.startLoad();
    }

    @Override
    public void onPageShow() {
        listView.onPageShow();
    }

    @Override
    public void onPageHide() {
        listView.onPageHide();
    }

    /**
     * A topMargin of 0 hides the title bar; any other value only shifts the list down.
     */
    public AutoPlayView(Context context, int topMargin) {
        super(context);
        this.topMargin = topMargin;
        inflate(context, R.layout.fend_auto_play, this);
        initView();
    }

    private void initView() {
        listView = findViewById(R.id.list_view);
        View title = findViewById(R.id.lay_title_toolbaer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        listView.setLayoutParams(layoutParams);
        if (topMargin == 0) {
            title.setVisibility(GONE);
        }
    }

    public void scrollToTop() {
        RecyclerView recyclerView = listView.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void handleFendEvent(FendEvent event) {
        RecyclerView recyclerView = listView.getRecyclerView();
        if (recyclerView != null) {
            // The jump is instant rather than smooth, so the reload starts from the top.
            recyclerView.scrollToPosition(0);
        }
        listView.startLoad(event.sourceId);
    }

}
