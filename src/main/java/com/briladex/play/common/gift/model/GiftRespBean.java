/*
 * Serializable gift record with an id, a name, an icon URL, a count and a unit price in ints.
 * Every field is stored exactly as set, with no range checks. getGiftNum hands back the raw count,
 * including 0.
 */
package com.briladex.play.common.gift.model;

import java.io.Serializable;

/**
 * A gift sent in a private chat: which gift, how many and its price in gold.
 */
public class GiftRespBean implements Serializable {

    private int giftId;
    private String giftName;
    private String giftIcon;
    /** 0 is shown as 1 */
    private int giftNum;
    /** price in gold */
    private int giftPrice;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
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

    /**
     * Returns the stored count unchanged. Showing 0 as 1 is left to whoever displays it.
     */
    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }
}
