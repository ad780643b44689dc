/*
 * Request body asking for the chat user card of one uid.
 */
package com.briladex.play.chat.view;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Request of the user card shown at the top of a chat.
 */
public class ChatUserCardReqBean extends BaseReqBean {

    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
