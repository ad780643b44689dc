/*
 * Shows whether youth mode is on and sends the user to turn it on or off. onResume reads the
 * stored status and password from UserSettings each time the screen comes back, so the right panel
 * appears once a password screen finishes. The open button starts the set-password flow and the
 * close button starts the password check. Whichever flow succeeds posts a YouthPassEvent, which
 * this activity receives on the main thread and uses to close itself.
 */
package com.briladex.play.activity.youth;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.sdk.event.YouthPassEvent;
import com.briladex.play.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/youthactivity")
public class YouthActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Panel shown while youth mode is off; only one of the two panels is visible at a time.
     */
    private View layOpenYouth;
    private View layCloseYouth;

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
        // Youth mode counts as on only when it is enabled and a password is stored
        if(UserSettings.getInstance().getYouthStatus() == 0 || StringUtils.isEmpty(UserSettings.getInstance().getYouthPassword())) {
            layOpenYouth.setVisibility(View.VISIBLE);
            layCloseYouth.setVisibility(View.GONE);
        } else {
            layOpenYouth.setVisibility(View.GONE);
            layCloseYouth.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_youth);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        layOpenYouth = findViewById(R.id.lay_open_youth);
        layCloseYouth = findViewById(R.id.lay_close_youth);

        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                startActivity(new Intent(mContext, YouthSetPassWordActivity.class));
                break;
            case R.id.btn_close:
                startActivity(new Intent(mContext, YouthPassWordActivity.class));
                break;
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
    /**
     * This fires after both enabling and disabling, so the screen closes once either flow succeeds
     * instead of staying behind on the back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSkillGuideEvent(YouthPassEvent event){
        finish();
    }
}
