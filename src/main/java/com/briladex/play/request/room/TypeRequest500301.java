/*
 * Event with action code 500301 whose type extra is passed as an int, not a string.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class TypeRequest500301 extends BaseEvent2{

    public TypeRequest500301() {
        action = "500301";
    }

    public void setType(int type) {
        putExtra("type", type);
    }
}
