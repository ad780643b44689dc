/*
 * Request body naming one backpack item by itemType and itemId, both 0 until set; it checks
 * nothing and holds whatever the caller writes.
 */
package com.briladex.play.activity.backpack.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class BackpackReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private int itemType;
    private long itemId;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
