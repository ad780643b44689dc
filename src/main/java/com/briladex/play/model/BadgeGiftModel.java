/*
 * Holds a badge gift's display strings and three int numbers with no checks; the values stay 0 or
 * null until set.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A gift that comes with a badge: how many, their worth in coins and how many days they last.
 */
public class BadgeGiftModel implements Serializable {

    /**
     * Changing this value makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8473821478503669747L;

    private String name;
    private String icon;
    private int count;
    private int coins;
    /**
     * This is a plain int taken as given; nothing in the class turns it into a date or checks that
     * it is positive.
     */
    private int duringTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(int duringTime) {
        this.duringTime = duringTime;
    }
}
