/*
 * Event subclass whose constructor just assigns action code "200412", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200412 extends BaseEvent2 {

    public Request200412() {
        //用户发布管理订单事件
        action = "200412";
    }

}
