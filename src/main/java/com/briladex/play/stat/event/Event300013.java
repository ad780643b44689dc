package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300013 to the inherited action field and defines no setters.
 */
public class Event300013 extends BaseEvent2 {

    public Event300013(){
        action = "300013";
    }

}
