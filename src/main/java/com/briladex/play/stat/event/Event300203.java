package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300203 to the inherited action field and defines no setters.
 */
public class Event300203 extends BaseEvent2 {

    public Event300203(){
        action = "300203";
    }

}
