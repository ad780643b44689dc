/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 200001.
 */
package com.briladex.play.action.reward;

import com.briladex.play.base.analytics.BaseEvent2;

public class RewardAction1 extends BaseEvent2 {

    public RewardAction1() {
        action = "200001";
    }

}
