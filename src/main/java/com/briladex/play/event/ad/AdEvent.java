/*
 * Builds an analytics event whose inherited action code is fixed to "200105" when constructed.
 */
package com.briladex.play.event.ad;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Analytics event: an ad slot (a page of the video feed) was shown; next code after Event200104.
 */
public class AdEvent extends BaseEvent2 {

    public AdEvent() {
        action = "200105";
    }

}
