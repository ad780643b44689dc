/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 200007.
 */
package com.briladex.play.action.reward;

import com.briladex.play.base.analytics.BaseEvent2;

public class RewardAction7 extends BaseEvent2 {

    public RewardAction7() {
        action = "200007";
    }

}
