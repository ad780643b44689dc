/*
 * Event subclass whose constructor just assigns action code "200422", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200422 extends BaseEvent2 {

    public Request200422() {
        //开通创建团队事件
        action = "200422";
    }

}
