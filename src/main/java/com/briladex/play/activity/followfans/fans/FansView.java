/*
 * A page that inflates the fans list layout and starts loading only when the pager first
 * initialises it, not when it is constructed. Showing or hiding the page has no effect.
 */
package com.briladex.play.activity.followfans.fans;

import android.content.Context;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

public class FansView extends LinearLayout implements Page {
    private FansList list;

    @Override
    public void onPageInit() {
        // Loading starts here, so the list is not fetched before the pager creates and initialises
        // this page.
        list.startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    public FansView(Context context) {
        super(context);
        initViews();
    }




    private void initViews(){
        inflate(getContext(), R.layout.lay_fans, this);
        // The layout must contain a FansList with id list_view, or this cast fails.
        list = (FansList) findViewById(R.id.list_view);
    }
}
