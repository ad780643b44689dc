/*
 * Event subclass whose constructor just assigns action code "200415", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200415 extends BaseEvent2 {

    public Request200415() {
        action = "200415";
    }

}
