/*
 * Analytics event whose constructor sets the inherited action field to 200301, the code every
 * instance carries.
 */
package com.briladex.play.action.god;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Analytics event: the user tapped "apply to be a god" on a visitor page.
 */
public class ApplyGodAction extends BaseEvent2 {

    public ApplyGodAction() {
        action = "200301";
    }

}
