/*
 * Serializable bean for one gift won in a round: its id, name, icon and the number won.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

/**
 * A gift won in a round.
 */
public class SzcycGuessModel  implements Serializable {

    private long itemId;
    private String itemName;
    private String itemIcon;
    /**
     * How many of the gift were won; an int, 0 until set.
     */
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

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }
}
