package com.briladex.play.chargeevent;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Presets the action field inherited from BaseEvent2 to the code 102001.
 */
public class ActionRequest102001 extends BaseEvent2{

    public ActionRequest102001(){
        action = "102001";
    }

}
