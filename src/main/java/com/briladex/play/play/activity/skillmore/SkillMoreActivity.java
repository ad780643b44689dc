/*
 * Shows a four-column grid of skill entries under a toolbar with an empty title. init builds the
 * view and starts the grid's first load, and each resume sets a transparent status bar.
 */
package com.briladex.play.play.activity.skillmore;

import android.support.v7.widget.Toolbar;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

public class SkillMoreActivity extends BaseActivity {
    private SkillMoreList   skillList;

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_skill_more);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        // The cast requires the layout's skill_more_list view to be a SkillMoreList.
        skillList   = (SkillMoreList) findViewById(R.id.skill_more_list);
        skillList.startLoad();
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
