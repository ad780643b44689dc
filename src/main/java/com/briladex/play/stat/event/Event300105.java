package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300105 to the inherited action field and adds no extras.
 */
public class Event300105 extends BaseEvent2 {

    public Event300105(){
        action = "300105";
    }

}
