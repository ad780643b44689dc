/*
 * Presets the action field inherited from BaseEvent2 to the code 500101.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionRequest500101 extends BaseEvent2{
    public ActionRequest500101() {
        action = "500101";
    }
}
