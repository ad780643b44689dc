/*
 * Analytics event with a fixed action code; its extras carry the clicked fortune's type and target
 * route.
 */
package com.briladex.play.fortune;

import com.briladex.play.base.analytics.BaseEvent2;

public class FortuneClickEvent extends BaseEvent2 {

    public FortuneClickEvent() {
        action = "800002";
    }

    public void setEventType(int eventType) {
        putExtra("type", eventType);
    }

    public void setEventAction(String eventAction) {
        putExtra("action", eventAction);
    }

}
