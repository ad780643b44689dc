/*
 * Analytics event for a tapped push, with a fixed action code and the opened URL as its extra.
 */
package com.briladex.play.push.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class PushClickEvent extends BaseEvent2 {

    public PushClickEvent() {
        action = "600001";
    }

    public void setUrl(String url) {
        putExtra("url", url);
    }
}
