/*
 * The constructor sets the shared register action and a "result" extra of "1"; no other extras are
 * added, unlike the failure event.
 */
package com.briladex.play.track.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Registration result event: the register action code "200409" with result 1 (success).
 */
public class RegisterSuccessStatEvent extends BaseEvent2 {

    public RegisterSuccessStatEvent() {
        action = "200409";
        putExtra("result", "1");
    }

}
