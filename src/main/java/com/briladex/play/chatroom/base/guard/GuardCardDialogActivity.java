/*
 * Registers an empty BaseActivity under the ARouter path "/go/buyBudge"; it opts out of EventBus
 * registration, reports no page code and does nothing in init.
 */
package com.briladex.play.chatroom.base.guard;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/buyBudge")
public class GuardCardDialogActivity  extends BaseActivity {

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
