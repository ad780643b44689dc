/*
 * Analytics event whose constructor tags it with its own fixed action code.
 */
package com.briladex.play.action.home;

import com.briladex.play.base.analytics.BaseEvent2;

public class SearchAction extends BaseEvent2 {
    public SearchAction() {
        this.action = "200005";
    }
}
