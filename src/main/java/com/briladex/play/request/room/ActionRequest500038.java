/*
 * Presets the action field inherited from BaseEvent2 to the code 500038.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionRequest500038 extends BaseEvent2 {


    public ActionRequest500038(){
        action = "500038";
    }
}
