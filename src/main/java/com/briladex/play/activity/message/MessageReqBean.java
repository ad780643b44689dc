/*
 * Request bean that adds the category id to the base request fields; itemId reads 0 until
 * setItemId is called.
 */
package com.briladex.play.activity.message;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Request of the messages of one message-centre category.
 */
public class MessageReqBean extends BaseReqBean {

    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
