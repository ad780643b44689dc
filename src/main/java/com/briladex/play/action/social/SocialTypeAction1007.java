/*
 * BaseEvent2 subclass with action 901007; setType passes an int to putExtra under the key type.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialTypeAction1007 extends BaseEvent2 {

    public SocialTypeAction1007() {
        action = "901007";
    }

    public void setType(int type) {
        putExtra("type", type);
    }

}
