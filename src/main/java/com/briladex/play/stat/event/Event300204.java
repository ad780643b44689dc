package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300204 to the inherited action field and adds no extras.
 */
public class Event300204 extends BaseEvent2{

    public Event300204(){
        action = "300204";
    }

}
