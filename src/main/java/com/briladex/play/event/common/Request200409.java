/*
 * Event subclass whose constructor just assigns action code "200409", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200409 extends BaseEvent2 {

    public Request200409() {
        //注册事件
        action = "200409";
    }

}
