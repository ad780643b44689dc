package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300510 to the inherited action field and adds no extras.
 */
public class Event300510 extends BaseEvent2{

    public Event300510(){
        action = "300510";
    }

}
