package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300301 to the inherited action field and defines no setters.
 */
public class Event300301 extends BaseEvent2 {

    public Event300301(){
        action = "300301";
    }

}
