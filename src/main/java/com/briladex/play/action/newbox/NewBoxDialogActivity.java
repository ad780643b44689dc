/*
 * Routed activity whose overrides return no page code, register no event bus and do nothing during
 * initialisation.
 */
package com.briladex.play.action.newbox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/chatbox")
public class NewBoxDialogActivity extends BaseActivity {
    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void init() {

    }
}
