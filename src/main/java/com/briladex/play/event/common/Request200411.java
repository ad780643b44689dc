/*
 * Event subclass whose constructor just assigns action code "200411", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200411 extends BaseEvent2 {

    public Request200411() {
        //用户新建服务事件
        action = "200411";
    }

}
