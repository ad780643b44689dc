/*
 * Analytics event with a fixed action code, sent when a fortune float is newly created.
 */
package com.briladex.play.fortune;

import com.briladex.play.base.analytics.BaseEvent2;

public class FortuneShowEvent extends BaseEvent2 {

    public FortuneShowEvent() {
        action = "800003";
    }

}
