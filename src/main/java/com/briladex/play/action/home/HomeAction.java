/*
 * Analytics event whose constructor tags it with its own fixed action code.
 */
package com.briladex.play.action.home;

import com.briladex.play.base.analytics.BaseEvent2;

public class HomeAction extends BaseEvent2 {
    public HomeAction() {
        this.action = "200000";
    }
}
