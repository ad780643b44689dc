/*
 * A routed activity with no page code, no event-bus registration and an empty init, so opening it
 * sets nothing up.
 */
package com.briladex.play.action.box;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/chatboxWebView")
public class BoxDialogActivity extends BaseActivity {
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
