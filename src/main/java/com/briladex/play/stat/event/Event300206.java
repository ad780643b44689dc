package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Assigns 300206 to the inherited action field and adds no extras.
 */
public class Event300206 extends BaseEvent2{

    public Event300206(){
        action = "300206";
    }

}
