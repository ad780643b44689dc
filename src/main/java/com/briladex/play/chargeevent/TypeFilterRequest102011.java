/*
 * Event with action code 102011 that carries a single type extra.
 */
package com.briladex.play.chargeevent;

import com.briladex.play.base.analytics.BaseEvent2;

public class TypeFilterRequest102011 extends BaseEvent2{

    public TypeFilterRequest102011(){
        action = "102011";
    }

    /**
     * The int goes to putExtra as its decimal string, so type 7 is passed as "7".
     */
    public void setType(int type) {
        putExtra("type", String.valueOf(type));
    }
}
