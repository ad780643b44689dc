/*
 * BaseEvent2 subclass with action 900014; setType passes an int to putExtra under the key type.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialTypeAction0014 extends BaseEvent2 {

    public SocialTypeAction0014() {
        action = "900014";
    }

    public void setType(int type) {
        putExtra("type", type);
    }

}
