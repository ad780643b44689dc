/*
 * Assigns 000001 to the inherited action field and defines no setters.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event000001 extends BaseEvent2{

    public Event000001(){
        action = "000001";
    }

}
