/*
 * BaseEvent2 subclass whose constructor sets the inherited action to 200003.
 */
package com.briladex.play.action.reward;

import com.briladex.play.base.analytics.BaseEvent2;

public class RewardAction3 extends BaseEvent2 {

    public RewardAction3() {
        action = "200003";
    }

}
