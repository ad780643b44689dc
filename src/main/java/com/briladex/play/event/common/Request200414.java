/*
 * Event subclass whose constructor just assigns action code "200414", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200414 extends BaseEvent2 {

    public Request200414() {
        //点击帮助的事件
        action = "200414";
    }

}
