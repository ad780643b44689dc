/*
 * Page that inflates lay_follow into this LinearLayout and holds its FollowList. Loading starts
 * only when the pager calls onPageInit, and showing or hiding the page does nothing.
 */
package com.briladex.play.activity.followfans.follow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

public class FollowView extends LinearLayout implements Page{

    private FollowList listView;

    public FollowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View inflate = inflate(getContext(), R.layout.lay_follow, this);
        listView = inflate.findViewById(R.id.list_view);
    }

    @Override
    public void onPageInit() {
        listView.startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }
}
