/*
 * Event subclass whose constructor just assigns action code "200413", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200413 extends BaseEvent2 {

    public Request200413() {
        //点击去显示的事件
        action = "200413";
    }

}
