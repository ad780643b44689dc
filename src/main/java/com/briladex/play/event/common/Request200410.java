/*
 * Event subclass whose constructor just assigns action code "200410", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200410 extends BaseEvent2 {

    public Request200410() {
        //首次打开成功事件
        action = "200410";
    }

}
