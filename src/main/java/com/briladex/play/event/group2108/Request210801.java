/*
 * Event subclass whose constructor just assigns action code "210801", adding no extras.
 */
package com.briladex.play.event.group2108;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request210801 extends BaseEvent2 {
    public Request210801() {
        this.action = "210801";
    }

}
