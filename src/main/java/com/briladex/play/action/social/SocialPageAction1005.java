/*
 * BaseEvent2 subclass with action 901005; setType and setPage each pass one value to the inherited
 * putExtra, under the keys type and page.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialPageAction1005 extends BaseEvent2 {

    public SocialPageAction1005() {
        action = "901005";
    }

    public void setType(int type) {
        putExtra("type", type);
    }

    public void setPage(String page) {
        putExtra("page", page);
    }

}
