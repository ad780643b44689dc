/*
 * Presets the action field inherited from BaseEvent2 to the code 102006.
 */
package com.briladex.play.chargeevent;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionRequest102006 extends BaseEvent2{

    public ActionRequest102006(){
        action = "102006";
    }
}
