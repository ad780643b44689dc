/*
 * Command data naming an effect source by a numeric id, a string type and an int level.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class SpecialEffectsCmdDataModel implements Serializable {
    private long sourceId;
    /**
     * A string rather than a number, so any comparison against it must match the exact text,
     * including case.
     */
    private String sourceType;
    private int sourceLevel;

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(int sourceLevel) {
        this.sourceLevel = sourceLevel;
    }
}
