/*
 * Event subclass whose constructor just assigns action code "200418", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200418 extends BaseEvent2 {

    public Request200418() {
        //游戏点击确认的埋点
        action = "200418";
    }

}
