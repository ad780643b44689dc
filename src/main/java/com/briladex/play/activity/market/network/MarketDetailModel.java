/*
 * Public-field model for one mall item, with prices, display texts and its list of BuyModel plans.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.common.model.BaseModel;
import java.util.ArrayList;

/**
 * One item of a mall tab, with its purchase plans (timeItemList).
 */
public class MarketDetailModel implements BaseModel {

    public long itemId;
    public String itemName;
    public String icon;
    public String iconSmall;
    public String itemIcon;
    /** Frame names of a profile animation, joined by ","; files end with sourceType. */
    public String itemSource;
    public String sourceType;
    public String note;
    /** Link opened when the item is tapped, empty for none. */
    public String action;
    /**
     * Both prices are doubles with no currency or rounding rule attached here.
     */
    public double amount;
    public double discountPrice;
    /** Days the item lasts, -1 for ever. */
    public int timeout;
    public String rightTopIcon;
    public String leftTopIcon;
    public String topTitle;
    public String btnTitle;
    /**
     * Null until set, so callers must check it before reading the plans.
     */
    public ArrayList<BuyModel> timeItemList;
    
    /**
     * The only accessor; all other fields are read and written directly.
     */
    public String getItemName() {
        return itemName;
    }
}
