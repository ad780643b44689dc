/*
 * Serializable description of one badge: name, icon, level, coin price, payment time and the items
 * that come with it. The fields are public as well as exposed through accessors.
 */
package com.briladex.play.chatroom.base.badge.network;

import java.io.Serializable;
import java.util.ArrayList;

public class BadgeInfoModel implements Serializable {
    /**
     * Direct field writes and setter calls reach the same storage, so code may bypass the setters,
     * and neither path can hold a different value.
     */
    public String name;
    public String icon;
    public int level;
    public long paymentCoin;
    public long paymentTime;
    /**
     * Null until set, so callers iterating it need a null check. getItemList returns this same
     * list object, so changes made through it change the model.
     */
    public ArrayList<BuyItemModel> itemList;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getPaymentCoin() {
        return paymentCoin;
    }

    public void setPaymentCoin(long paymentCoin) {
        this.paymentCoin = paymentCoin;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public ArrayList<BuyItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<BuyItemModel> itemList) {
        this.itemList = itemList;
    }
}
