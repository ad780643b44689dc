/*
 * Shows the list of online followed users full screen: it finds the OnlineFollowList view in the
 * layout and tells it to start loading right after setContentView.
 */
package com.briladex.play.activity.onlinefollow;

import android.content.Context;
import android.content.Intent;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

public class OnlineFollowActivity extends BaseActivity {

    private   OnlineFollowList list;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, OnlineFollowActivity.class);
        return intent;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_onlinefollow);
        // The list field is assigned only here, so this must run before loadData, or startLoad
        // would be called on a null reference.
        initList();
        loadData();
    }

    private void initList(){
        list=findViewById(R.id.list_view);
    }

    private void loadData(){
        list.startLoad();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx103";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

}
