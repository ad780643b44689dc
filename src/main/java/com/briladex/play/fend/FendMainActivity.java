/*
 * Activity registered with ARouter at /go/fend; it reports no page code, does nothing in init and
 * does not register for the event bus.
 */
package com.briladex.play.fend;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/fend")
public class FendMainActivity extends BaseActivity {
    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
