/*
 * A serializable holder for one backpack tab's type, name, icon and chosen item.
 */
package com.briladex.play.activity.backpack.network;

import java.io.Serializable;

/**
 * One backpack tab (prop type). select_id is the item in use or chosen for preview on this tab.
 */
public class BackpackModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int itemType;
    public String itemName;
    public String icon;
    /**
     * Starts at -1 so a new tab has no chosen item until one is set.
     */
    public long select_id = -1L;
}
