/*
 * Event subclass whose constructor just assigns action code "200403", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200403 extends BaseEvent2 {

    public Request200403() {
        //派单事件点击埋点
        action = "200403";
    }

}
