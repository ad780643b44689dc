/*
 * The constructor fixes the register action and a "result" extra of "0", so every instance reports
 * a failure; setMsg only adds a "msg" extra beside them.
 */
package com.briladex.play.track.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Registration result event: the register action code "200409" with result 0 and the
 * failure message.
 */
public class RegisterFailStatEvent extends BaseEvent2 {

    public RegisterFailStatEvent() {
        action = "200409";
        putExtra("result", "0");
    }

    public void setMsg(String msg) {
        putExtra("msg", msg);
    }
}
