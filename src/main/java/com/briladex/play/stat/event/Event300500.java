package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300500 to the inherited action field and adds no extras.
 */
public class Event300500 extends BaseEvent2 {

    public Event300500(){
        action = "300500";
    }

}
