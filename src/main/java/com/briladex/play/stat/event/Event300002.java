/*
 * Assigns 300002 to the inherited action field and defines no setters.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300002 extends BaseEvent2 {

    public Event300002(){
        action = "300002";
    }

}
