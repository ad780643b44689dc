/*
 * Routable activity at /go/signDialog whose init builds nothing, with a null page code and no
 * event-bus registration.
 */
package com.briladex.play.activity.sign;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/signDialog")
public class SignDialogActivity extends BaseActivity {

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
