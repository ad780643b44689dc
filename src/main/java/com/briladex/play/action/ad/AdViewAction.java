/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 200302.
 */
package com.briladex.play.action.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class AdViewAction extends BaseEvent2 {

    public AdViewAction() {
        action = "200302";
    }

}
