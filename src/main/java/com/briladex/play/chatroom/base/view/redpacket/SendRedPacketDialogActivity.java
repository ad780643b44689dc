/*
 * Activity registered with ARouter at "/go/sendRedPacket"; its init does nothing, it returns a
 * null page code and it opts out of EventBus registration.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/sendRedPacket")
public class SendRedPacketDialogActivity extends BaseActivity{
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
