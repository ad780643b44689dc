package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300211 to the inherited action field and defines no setters.
 */
public class Event300211 extends BaseEvent2{

    public Event300211(){
        action = "300211";
    }

}
