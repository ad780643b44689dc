/*
 * Assigns 210901 to the inherited action field and defines no setters.
 */
package com.briladex.play.event.system;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event210901 extends BaseEvent2{

    public Event210901(){
        action = "210901";
    }

}
