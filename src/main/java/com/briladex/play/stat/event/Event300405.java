package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300405 to the inherited action field and defines no setters.
 */
public class Event300405 extends BaseEvent2 {

    public Event300405(){
        action = "300405";
    }

}
