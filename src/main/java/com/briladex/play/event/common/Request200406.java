/*
 * Event subclass whose constructor just assigns action code "200406", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200406 extends BaseEvent2 {

    public Request200406() {
        //用户接受服务条款事件
        action = "200406";
    }

}
