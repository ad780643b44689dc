/*
 * Serializable bean for one round the user took part in. It records the option index chosen, the
 * gift icon and the number put on it, a multiple, the time of entry, and whether the option won.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

/**
 * One round the user took part in.
 */
public class PartakeRecordModel  implements Serializable {

    private int index; // the option chosen
    private String itemIcon;
    private int itemNum;
    private int multiple;
    /**
     * Time of entry held as a long; 0 until set.
     */
    private long partTime;
    private boolean right; // whether the option won

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public long getPartTime() {
        return partTime;
    }

    public void setPartTime(long partTime) {
        this.partTime = partTime;
    }

    /**
     * Uses the get prefix rather than is for this boolean; returns false until set.
     */
    public boolean getRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
