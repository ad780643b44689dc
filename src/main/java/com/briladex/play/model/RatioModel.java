/*
 * Stores a from and to ratio range tagged with a level id, a note and a give flag, in a
 * serializable bean.
 */
package com.briladex.play.model;

import java.io.Serializable;

public class RatioModel implements Serializable {

    private static final long serialVersionUID = -7034520114995171577L;
    private int levelId;
    private String note;
    /**
     * from and to are stored as given; nothing checks that from is at most to, and as floats they
     * keep about seven significant digits.
     */
    private float from;
    private float to;
    private boolean give;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getFrom() {
        return from;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public float getTo() {
        return to;
    }

    public void setTo(float to) {
        this.to = to;
    }

    public boolean isGive() {
        return give;
    }

    public void setGive(boolean give) {
        this.give = give;
    }
}
