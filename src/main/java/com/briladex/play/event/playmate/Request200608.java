/*
 * Event subclass whose constructor just assigns action code "200608", adding no extras.
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 显示轮播图
* */
public class Request200608 extends BaseEvent2 {

    public Request200608() {
        action = "200608";
    }

}
