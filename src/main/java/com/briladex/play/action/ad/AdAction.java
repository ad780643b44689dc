/*
 * BaseEvent2 subclass that sets the inherited action to 200301 and can attach an adId extra.
 */
package com.briladex.play.action.ad;

import com.briladex.play.base.analytics.BaseEvent2;

public class AdAction extends BaseEvent2 {

    public AdAction() {
        action = "200301";
    }

    /**
     * Passes the id to the inherited putExtra under the key adId.
     */
    public void setAdId(long adId) {
        putExtra("adId", adId);
    }

}
