/*
 * Request body to choose or cancel a gift on an option. On top of BaseReqBean's fields, index
 * picks the option, itemId the gift and itemNum how many.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Choose or cancel a gift on an option.
 */
public class SzcycReqBean extends BaseReqBean {

    private int index;
    private long itemId;
    private int itemNum;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }
}
