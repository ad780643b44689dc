/*
 * Public-field model for one mall tab; selected starts false and select_id at -1.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.common.model.BaseModel;

/**
 * One mall tab. select_id is the item chosen for preview on this tab, -1 for none.
 */
public class MarketModel implements BaseModel {

    public int itemType;
    public String itemName;
    public boolean selected;
    public long select_id = -1L;
}
