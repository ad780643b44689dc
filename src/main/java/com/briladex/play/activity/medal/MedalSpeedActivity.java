/*
 * Lists the medals of one group that the user has not yet received. The page needs a nonzero
 * "groupId" extra and uses the "groupName" extra as its title. A help link opens a web page, and
 * it is shown only when the app setting for medal help equals 1. Loading is handed to
 * MedalSpeedList through startLoad(groupId).
 */
package com.briladex.play.activity.medal;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;

public class MedalSpeedActivity extends BaseActivity {
    private long groupId;
    private MedalSpeedList speedList;
    private TextView titleView;
    private TextView helpView;
    private String groupName;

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
        setContentView(R.layout.activity_medal_speed);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        groupId = getIntent().getLongExtra("groupId", 0);
        groupName = getIntent().getStringExtra("groupName");
        // A missing extra reads as 0, and the activity finishes before any view lookup or list
        // load.
        if (groupId == 0) {
            finish();
            return;
        }
        speedList = findViewById(R.id.list);
        titleView = findViewById(R.id.tv_title);
        helpView = findViewById(R.id.tv_help);
        titleView.setText(groupName);
        // Only the value 1 shows the link; any other value hides it. The click listener is
        // attached either way, but a view with GONE visibility cannot be tapped.
        if (AppSettings.getInstance().getMedalHelpShow() == 1) {
            helpView.setVisibility(View.VISIBLE);
        } else {
            helpView.setVisibility(View.GONE);
        }
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the medal help page in a web view
                Intent intent2 = new Intent(MedalSpeedActivity.this, WebViewActivity.class);
                // The help page address comes from UrlConfig rather than from the intent that
                // opened this page.
                intent2.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.medalHelpUrl);
                // With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing WebViewActivity in the task is
                // brought to the front instead of a new one being started.
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);
            }
        });
        // This overload stores groupId before loading, because the list's request reads that
        // field.
        speedList.startLoad(groupId);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
