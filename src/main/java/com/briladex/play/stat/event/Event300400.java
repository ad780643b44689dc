package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300400 to the inherited action field and defines no setters.
 */
public class Event300400 extends BaseEvent2 {

    public Event300400(){
        action = "300400";
    }

}
