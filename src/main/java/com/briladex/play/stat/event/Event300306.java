package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300306 to the inherited action field and adds no extras.
 */
public class Event300306 extends BaseEvent2 {

    public Event300306(){
        action = "300306";
    }

}
