/*
 * Event subclass whose constructor just assigns action code "200417", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200417 extends BaseEvent2 {

    public Request200417() {
        //点击登录的埋点
        action = "200417";
    }

}
