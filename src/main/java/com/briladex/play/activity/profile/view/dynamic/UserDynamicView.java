/*
 * Page holding a ProfileDynamicList for one uid. Loading starts only when onPageInit runs, and
 * showing or hiding the page does nothing.
 */
package com.briladex.play.activity.profile.view.dynamic;

import android.content.Context;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

public class UserDynamicView extends LinearLayout implements Page {

    private ProfileDynamicList listView;
    private long uid;

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onPageInit() {
        listView.startLoad(uid);
    }

    public UserDynamicView(Context context, long uid) {
        super(context);

        this.uid = uid;
        this.setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_user_dynamic, this);

        // The layout must provide a ProfileDynamicList under list_view, or this cast fails.
        listView = (ProfileDynamicList) findViewById(R.id.list_view);
    }
}
