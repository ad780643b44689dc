/*
 * Holds one gift or reward item as delivered by the box endpoints: name, icon address, price,
 * count, level and an evaluation grade. The adapters read name, icon and price for display. They
 * use itemEvaluation, handling values 0 to 4, to choose the cell background and badge.
 */
package com.briladex.play.action.newbox.network;

import java.io.Serializable;

public class BoxGiftModel implements Serializable{
    private String itemName;
    private String itemIcon;
    /**
     * A double, so fractional prices survive; the adapters show it with at most two decimals.
     */
    private double itemPrice;
    private long count;
    private int itemLevel;
    private int itemEvaluation;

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

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public int getItemEvaluation() {
        return itemEvaluation;
    }

    public void setItemEvaluation(int itemEvaluation) {
        this.itemEvaluation = itemEvaluation;
    }
}
