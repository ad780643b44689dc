/*
 * Analytics event whose constructor tags it with its own fixed action code.
 */
package com.briladex.play.action.user;

import com.briladex.play.base.analytics.BaseEvent2;

public class ProfileAction extends BaseEvent2 {
    public ProfileAction() {
        this.action = "210401";
    }
}
