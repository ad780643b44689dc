/*
 * Hosts the full-screen video detail screen. It inflates a layout containing a RecommendFragment
 * and uses its toolbar as the action bar with an empty title over a transparent status bar. It
 * also opts out of EventBus registration.
 */
package com.briladex.play.fend.video;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.fend.video.tiktok.fragment.RecommendFragment;

public class FendVideoActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.fragment_fend_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar from showing a default label over the video.
        setSupportActionBarTitle("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        RecommendFragment recommendFragment = (RecommendFragment) fragmentManager.findFragmentById(R.id.fragment);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return "mx114";
    }

}
