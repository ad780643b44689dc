/*
 * Purchase request naming one purchase plan by timeId, 0 until set.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class BuyReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private long timeId;

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }
}
