/*
 * Event with action code 500007 whose type extra is passed as an int, not a string.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class TypeRequest500007 extends BaseEvent2 {
    public TypeRequest500007() {
        action = "500007";
    }

    public void setType(int type) {
        putExtra("type", type);
    }
}
