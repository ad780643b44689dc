package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300507 to the inherited action field and adds no extras.
 */
public class Event300507 extends BaseEvent2{

    public Event300507(){
        action = "300507";
    }

}
