/*
 * Assigns 300001 to the inherited action field and adds no extras.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300001 extends BaseEvent2 {

    public Event300001(){
        action = "300001";
    }

}
