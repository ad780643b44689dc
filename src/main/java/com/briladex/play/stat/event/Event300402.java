package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300402 to the inherited action field and defines no setters.
 */
public class Event300402 extends BaseEvent2 {

    public Event300402(){
        action = "300402";
    }

}
