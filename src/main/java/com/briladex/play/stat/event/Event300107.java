package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300107 to the inherited action field and adds no extras.
 */
public class Event300107 extends BaseEvent2{

    public Event300107(){
        action = "300107";
    }

}
