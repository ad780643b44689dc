/*
 * Assigns 300000 to the inherited action field and defines no setters.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300000 extends BaseEvent2 {

    public Event300000(){
        action = "300000";
    }

}
