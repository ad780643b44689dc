package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300304 to the inherited action field and defines no setters.
 */
public class Event300304 extends BaseEvent2{

    public Event300304(){
        action = "300304";
    }

}
