/*
 * Event whose action code defaults to 500031 but can be replaced after construction through
 * setAction.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class ActionRequest500031 extends BaseEvent2 {

    public ActionRequest500031(){
        action = "500031";
    }

    /**
     * Overwrites the constructor's code, and a later call replaces an earlier one.
     */
    public void setAction(String action){
        this.action = action;
    }
}
