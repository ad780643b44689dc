/*
 * Event whose action is the string "0000004", so its leading zeros are kept.
 */
package com.briladex.play.event.group0000;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request0000004 extends BaseEvent2 {
    public Request0000004() {
        this.action = "0000004";
    }

}
