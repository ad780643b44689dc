/*
 * Names only the message that carries the join request; the club id is not part of this body.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Accepts the club join request carried by a message.
 */
public class ClubAgreeJoinReqBean extends BaseReqBean {

    private static final long serialVersionUID = 7968200710092856664L;

    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
