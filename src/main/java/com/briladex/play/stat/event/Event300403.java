package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300403 to the inherited action field and adds no extras.
 */
public class Event300403 extends BaseEvent2 {

    public Event300403(){
        action = "300403";
    }

}
