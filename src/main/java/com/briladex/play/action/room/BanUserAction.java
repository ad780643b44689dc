/*
 * Analytics event whose constructor tags it with its own fixed action code.
 */
package com.briladex.play.action.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class BanUserAction extends BaseEvent2 {
    public BanUserAction() {
        this.action = "211107";
    }
}
