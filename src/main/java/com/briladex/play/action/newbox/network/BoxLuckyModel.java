/*
 * Serializable bean for one lucky gift of the box, read and written through plain accessors. It
 * carries the gift's id, name, icon, price, rarity level and count.
 */
package com.briladex.play.action.newbox.network;

import java.io.Serializable;

/**
 * A lucky gift of the box.
 */
public class BoxLuckyModel  implements Serializable {

    private long itemId;
    private String itemName;
    private String itemIcon;
    /**
     * Price held as a double; 0.0 until set.
     */
    private double itemPrice;
    private int itemEvaluation; // 0..4, the rarity level
    private int count;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * Returns the stored level as it is; nothing here holds it to the 0..4 range.
     */
    public int getItemEvaluation() {
        return itemEvaluation;
    }

    public void setItemEvaluation(int itemEvaluation) {
        this.itemEvaluation = itemEvaluation;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
