/*
 * Serializable bean for one capsule station gift, used alike for pool entries, prizes and backpack
 * items. It carries the gift's id, name, icon, price, count, days left and rarity badge.
 * PrizeModel holds lists of these, and PrizeDiffCallback is built on such a list.
 */
package com.briladex.play.action.capsulestation.network;

import java.io.Serializable;

/**
 * A gift of the capsule station: pool entry, prize or backpack item.
 */
public class CsGiftModel  implements Serializable {

    private long itemId;
    private String itemName;
    private String itemIcon;
    private double itemPrice;
    /**
     * How many of the gift are held or won; 0 until set.
     */
    private int count;
    private int dayOut; // days until it expires, 0 means permanent
    private String rarity; // url of the rarity badge, empty for none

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDayOut() {
        return dayOut;
    }

    public void setDayOut(int dayOut) {
        this.dayOut = dayOut;
    }

    public String getRarity() {
        return rarity;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }
}
