/*
 * Event subclass whose constructor just assigns action code "200423", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200423 extends BaseEvent2 {

    public Request200423() {
        //关注事件
        action = "200423";
    }

}
