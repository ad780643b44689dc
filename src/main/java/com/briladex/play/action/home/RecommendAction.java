/*
 * Analytics event whose constructor tags it with its own fixed action code.
 */
package com.briladex.play.action.home;

import com.briladex.play.base.analytics.BaseEvent2;

public class RecommendAction extends BaseEvent2 {
    public RecommendAction() {
        this.action = "200006";
    }
}
