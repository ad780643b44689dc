/*
 * Holds one outgoing chat room message; roomId, uid and atUid are longs and stay 0 until they are
 * set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * A chat room message sent through the server: room, sender, optional @-target, type and the
 * attachment JSON.
 */
public class ChatRoomSendMsgReqBean extends BaseReqBean {

    private static final long serialVersionUID = -6553308497391637436L;

    private long roomId;
    private long uid;
    /**
     * If left unset, atUid stays 0.
     */
    private long atUid;
    private int type;
    /**
     * Kept as a ready-made string, so the caller must serialize the attachment before calling
     * setAttach; this class does no JSON work.
     */
    private String attach;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAtUid() {
        return atUid;
    }

    public void setAtUid(long atUid) {
        this.atUid = atUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
