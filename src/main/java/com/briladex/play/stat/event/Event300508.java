package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300508 to the inherited action field and defines no setters.
 */
public class Event300508 extends BaseEvent2{

    public Event300508(){
        action = "300508";
    }

}
