/*
 * Event object carrying one item type, set at construction.
 */
package com.briladex.play.activity.market.network;

/**
 * Posted after a mall item was bought, so the tab of that item type reloads.
 */
public class BuyMarketEvent {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    /**
     * Both the constructor and this setter write itemType, so the value can change after the event
     * is built.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public BuyMarketEvent(int itemType) {
        this.itemType = itemType;
    }
}
