package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300209 to the inherited action field and defines no setters.
 */
public class Event300209 extends BaseEvent2 {

    public Event300209(){
        action = "300209";
    }

}
