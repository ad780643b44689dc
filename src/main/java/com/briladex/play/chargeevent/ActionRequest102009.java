/*
 * Presets the action field inherited from BaseEvent2 to the code 102009.
 */
package com.briladex.play.chargeevent;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionRequest102009 extends BaseEvent2 {
    public ActionRequest102009(){
        action = "102009";
    }
}
