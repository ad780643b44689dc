/*
 * Serializable bean for a gift in this game, used both for gifts the user owns and for gifts put
 * on an option. Owned gifts use count and placed gifts use itemNum, and the bean also carries an
 * icon url and an image url.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

/**
 * A gift the user owns (count) or put on an option (itemNum).
 */
public class SzcycGiftModel  implements Serializable {

    private long itemId;
    private String itemName;
    private String itemIcon;
    private String itemImg;
    private int count;
    private int itemNum;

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

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }
}
