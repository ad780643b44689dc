package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300208 to the inherited action field and adds no extras.
 */
public class Event300208 extends BaseEvent2{

    public Event300208(){
        action = "300208";
    }

}
