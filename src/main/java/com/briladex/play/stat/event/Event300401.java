package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300401 to the inherited action field and adds no extras.
 */
public class Event300401 extends BaseEvent2 {

    public Event300401(){
        action = "300401";
    }

}
