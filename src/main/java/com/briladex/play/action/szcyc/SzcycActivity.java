/*
 * Activity registered with ARouter at "/go/szcyc"; it opts out of the event bus, reports no page
 * code and does nothing in init.
 */
package com.briladex.play.action.szcyc;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/szcyc")
public class SzcycActivity extends BaseActivity {
    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void init() {

    }
}
