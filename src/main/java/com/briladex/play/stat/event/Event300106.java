package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300106 to the inherited action field and defines no setters.
 */
public class Event300106 extends BaseEvent2 {

    public Event300106(){
        action = "300106";
    }

}
