/*
 * Event subclass whose constructor just assigns action code "200408", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200408 extends BaseEvent2 {

    public Request200408() {
        //用户获取验证码成功事件
        action = "200408";
    }

}
