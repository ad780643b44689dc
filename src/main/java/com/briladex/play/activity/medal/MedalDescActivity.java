/*
 * Static page that shows the medal explanation layout, with an empty toolbar title and a
 * transparent status bar. It loads no data and registers for no events.
 */
package com.briladex.play.activity.medal;

import android.support.v7.widget.Toolbar;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

public class MedalDescActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_medal_desc);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
