/*
 * BaseEvent2 subclass with action 901004; setMessage passes its text to the inherited putExtra
 * under the key msg.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialMessageAction1004 extends BaseEvent2 {

    public SocialMessageAction1004() {
        action = "901004";
    }

    public void setMessage(String msg) {
        putExtra("msg", msg);
    }

}
