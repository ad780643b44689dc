package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300103 to the inherited action field and adds no extras.
 */
public class Event300103 extends BaseEvent2 {

    public Event300103(){
        action = "300103";
    }

}
