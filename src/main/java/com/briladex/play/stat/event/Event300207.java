package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300207 to the inherited action field and defines no setters.
 */
public class Event300207 extends BaseEvent2{

    public Event300207(){
        action = "300207";
    }

}
