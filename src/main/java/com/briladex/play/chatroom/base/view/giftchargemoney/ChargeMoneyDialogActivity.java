/*
 * Registers an activity under the route "/go/chargemoneydialog". It does no setup, does not
 * register for EventBus, and returns a null page code.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/chargemoneydialog")
public class ChargeMoneyDialogActivity extends BaseActivity {

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void init() {

    }

    @Override
    protected String pageCode() {
        return null;
    }
}
