package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300506 to the inherited action field and defines no setters.
 */
public class Event300506 extends BaseEvent2 {

    public Event300506(){
        action = "300506";
    }

}
