/*
 * Event subclass whose constructor just assigns action code "200402", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200402 extends BaseEvent2 {

    public Request200402() {
        //更换头像点击埋点
        action = "200402";
    }

}
