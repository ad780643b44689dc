package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300511 to the inherited action field and defines no setters.
 */
public class Event300511 extends BaseEvent2{

    public Event300511(){
        action = "300511";
    }

}
