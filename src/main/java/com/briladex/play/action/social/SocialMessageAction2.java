/*
 * BaseEvent2 subclass with action 901002; setMessage passes its text to the inherited putExtra
 * under the key msg.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialMessageAction2 extends BaseEvent2 {

    public SocialMessageAction2() {
        action = "901002";
    }

    public void setMessage(String msg) {
        putExtra("msg", msg);
    }

}
