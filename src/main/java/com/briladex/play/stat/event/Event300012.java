package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300012 to the inherited action field and adds no extras.
 */
public class Event300012 extends BaseEvent2 {

    public Event300012(){
        action = "300012";
    }

}
