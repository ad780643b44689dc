/*
 * Event subclass whose constructor just assigns action code "200425", adding no extras.
 */
package com.briladex.play.event.common;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200425 extends BaseEvent2 {

    public Request200425() {
        //用户浏览团队主页事件
        action = "200425";
    }

}
