/*
 * BaseEvent2 subclass with action 901008; setType and setMessage each pass one value to the
 * inherited putExtra, under the keys type and msg.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialMessageAction1008 extends BaseEvent2 {

    public SocialMessageAction1008() {
        action = "901008";
    }

    public void setType(int type) {
        putExtra("type", type);
    }

    public void setMessage(String msg) {
        putExtra("msg", msg);
    }

}
