/*
 * Analytics event whose constructor fixes the action code to one constant.
 */
package com.briladex.play.common.monitor;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionReport extends BaseEvent2 {

    public ActionReport() {
        action = "800001";
    }
}
