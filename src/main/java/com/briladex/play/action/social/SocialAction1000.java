/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 901000.
 */
package com.briladex.play.action.social;

import com.briladex.play.base.analytics.BaseEvent2;

public class SocialAction1000 extends BaseEvent2 {

    public SocialAction1000() {
        action = "901000";
    }

}
