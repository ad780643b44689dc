/*
 * Presets the action field inherited from BaseEvent2 to the code 500010.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionRequest500010 extends BaseEvent2 {
    public ActionRequest500010() {
        action = "500010";
    }
}
