/*
 * Event with action code 102015 that attaches a message string and an int code as two separate
 * extras.
 */
package com.briladex.play.chargeevent;

import com.briladex.play.base.analytics.BaseEvent2;

public class MessageCodeRequest102015 extends BaseEvent2 {
    public MessageCodeRequest102015() {
        action = "102015";
    }

    public void setMsg(String msg) {
        putExtra("msg", msg);
    }

    public void setCode(int code) {
        putExtra("code", code);
    }
}
