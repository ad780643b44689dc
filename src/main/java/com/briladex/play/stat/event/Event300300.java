package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300300 to the inherited action field and adds no extras.
 */
public class Event300300 extends BaseEvent2 {

    public Event300300(){
        action = "300300";
    }

}
