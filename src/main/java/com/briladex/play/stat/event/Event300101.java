package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300101 to the inherited action field and defines no setters.
 */
public class Event300101 extends BaseEvent2 {

    public Event300101(){
        action = "300101";
    }

}
