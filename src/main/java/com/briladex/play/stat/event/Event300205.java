package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300205 to the inherited action field and defines no setters.
 */
public class Event300205 extends BaseEvent2{

    public Event300205(){
        action = "300205";
    }

}
