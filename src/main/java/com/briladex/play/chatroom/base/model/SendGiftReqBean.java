/*
 * Request body naming an ask id and the int id of the virtual gift to send. Both are primitives,
 * so unset values read as 0.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class SendGiftReqBean extends BaseReqBean {
    private long askId;
    private int virtualId;

    public long getAskId() {
        return askId;
    }

    public void setAskId(long askId) {
        this.askId = askId;
    }

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }
}
