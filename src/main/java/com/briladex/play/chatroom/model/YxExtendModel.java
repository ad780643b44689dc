/*
 * Holds a uid, a pypValue string, a lineId and a VIP level as plain Serializable values.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class YxExtendModel implements Serializable {
    private long uid;
    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    private String pypValue;
    private long lineId;
    /**
     * An int, as in NormalCmdDataModel and SeekingAudioDataModel, so the VIP level moves between
     * these models without conversion.
     */
    private int vipLevel;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPypValue() {
        return pypValue;
    }

    public void setPypValue(String pypValue) {
        this.pypValue = pypValue;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
