/*
 * Request bean that adds one int, type, to BaseReqBean; it stays 0 until set.
 */
package com.briladex.play.chatroom.view.gift;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MsgGiftReqBean extends BaseReqBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
