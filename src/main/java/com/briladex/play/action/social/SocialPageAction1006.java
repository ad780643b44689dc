/*
 * BaseEvent2 subclass with action 901006; setType, setMessage and setPage each pass one value to
 * putExtra, under type, msg and page. Each setter works on its own, without the others.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialPageAction1006 extends BaseEvent2 {

    public SocialPageAction1006() {
        action = "901006";
    }

    public void setType(int type) {
        putExtra("type", type);
    }

    public void setMessage(String msg) {
        putExtra("msg", msg);
    }

    public void setPage(String page) {
        putExtra("page", page);
    }

}
