/*
 * Serializable medal with id, name, icon, an int state and a dressUp flag, all with get/set pairs.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

/**
 * A medal; state 1 obtained.
 */
public class MedalModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long medalId;
    private String medalName;
    private String medalIcon;
    /**
     * The class note gives 1 as obtained; a new object starts at 0.
     */
    private int state;
    private boolean dressUp;

    public long getMedalId() {
        return medalId;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * dressUp starts false, and this class does not tie it to state, so the two values are set
     * independently.
     */
    public boolean isDressUp() {
        return dressUp;
    }

    public void setDressUp(boolean dressUp) {
        this.dressUp = dressUp;
    }
}
