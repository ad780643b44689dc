/*
 * Shows a screen with a single logout control. Tapping it opens a CancellationDialog, which is
 * created once in init and reused for every tap.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.dialog.CancellationDialog;

public class CancellationActivity extends BaseActivity implements View.OnClickListener{

    private CancellationDialog logoutDialog;

    @Override
    protected void init() {
        setContentView(R.layout.activity_cancellation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        findViewById(R.id.logout).setOnClickListener(this);
        // Built once using the base class's mContext, then reopened on each tap rather than
        // recreated.
        logoutDialog = new CancellationDialog(mContext);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
    @Override
    protected String pageCode() {
        return "mx40";
    }
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Only the logout view is registered with this listener; any other id does nothing.
        if (v.getId() == R.id.logout) {
            logoutDialog.show();
        }
    }
}
