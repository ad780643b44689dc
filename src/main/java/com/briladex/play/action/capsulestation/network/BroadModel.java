/*
 * Serializable bean for one line of the capsule station's winner broadcast, filled through plain
 * getters and setters: the winner's nickname, the item won, its coin value and a button text.
 */
package com.briladex.play.action.capsulestation.network;

import java.io.Serializable;

/**
 * One winner line of the broadcast banner.
 */
public class BroadModel  implements Serializable {

    private String nickName;
    private String itemName;
    /**
     * Whole coins held as a long, whereas CsGiftModel keeps its itemPrice as a double.
     */
    private long coinValue;
    private String btnText;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(long coinValue) {
        this.coinValue = coinValue;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
