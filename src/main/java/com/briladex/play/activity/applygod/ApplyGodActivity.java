/*
 * Routed entry point that keeps no screen of its own: it decides where to send the user and then
 * finishes itself.
 */
package com.briladex.play.activity.applygod;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringUtils;

/**
 * 申请成为大神
 */
@Route(path = "/go/applygod")
public class ApplyGodActivity extends BaseActivity {
    @Override
    protected String pageCode() {
        return "mx45";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_apply_god_list);
        //已登录则进入申请流程，未登录则去登录
        if (!StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())) {
            if (UserSettings.getInstance().getUsertype() != 10 || UserSettings.getInstance().getHasAgreement()) {
                startActivity(new Intent(this, ApplyGodListActivity.class));
            } else {
                startActivity(new Intent(this, ApplyGodAgreementActivity.class));
            }
        } else {
            RouterHelper.openLogin(this);
        }
        // Called on every branch so this pass-through never stays on the back stack.
        finish();
    }

}
