package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300303 to the inherited action field and adds no extras.
 */
public class Event300303 extends BaseEvent2{

    public Event300303(){
        action = "300303";
    }

}
