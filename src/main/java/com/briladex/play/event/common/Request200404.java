/*
 * Event subclass whose constructor just assigns action code "200404", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200404 extends BaseEvent2 {

    public Request200404() {
        //用户进入帮助中心事件
        action = "200404";
    }

}
