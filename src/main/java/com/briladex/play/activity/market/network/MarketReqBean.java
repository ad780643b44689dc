/*
 * Request body naming one mall tab by itemType, 0 until set.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MarketReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
