/*
 * Event subclass whose constructor just assigns action code "200424", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200424 extends BaseEvent2 {

    public Request200424() {
        //取消关注事件
        action = "200424";
    }

}
