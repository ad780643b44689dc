/*
 * Event subclass whose constructor just assigns action code "200604", adding no extras.
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 新人专享详情
* */
public class Request200604 extends BaseEvent2 {

    public Request200604() {
        action = "200604";
    }

}
