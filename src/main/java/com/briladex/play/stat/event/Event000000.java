/*
 * Assigns 000000 to the inherited action field and adds no extras.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event000000 extends BaseEvent2{

    public Event000000(){
        action = "000000";
    }

}
