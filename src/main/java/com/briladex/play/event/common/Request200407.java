/*
 * Event subclass whose constructor just assigns action code "200407", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200407 extends BaseEvent2 {

    public Request200407() {
        //进入登录事件
        action = "200407";
    }

}
