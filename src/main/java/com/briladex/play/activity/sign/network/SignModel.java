/*
 * Serializable day entry of a sign-in calendar with its label, gift name, icon, count, state code
 * and today flag. It holds no logic, and all of its fields are set and read as plain values.
 */
package com.briladex.play.activity.sign.network;

import java.io.Serializable;

/**
 * One day of the sign-in calendar. state: 0 not yet, 1 can sign, 3 signed; today 1 marks the current day.
 */
public class SignModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String signName;
    private String giftName;
    private String giftIcon;
    private int giftCount;
    /**
     * Kept as a raw int; nothing in this class restricts it to the values listed in the class
     * comment.
     */
    private int state;
    /**
     * An int flag rather than a boolean.
     */
    private int today;

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }
}
