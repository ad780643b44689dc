/*
 * Assigns 300003 to the inherited action field and adds no extras.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300003 extends BaseEvent2 {

    public Event300003(){
        action = "300003";
    }

}
