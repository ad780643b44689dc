/*
 * Serializable bean for one prize group of a draw result. It holds an item type with its display
 * name and icon, the list of gifts of that type, and select_id for the gift chosen among them.
 */
package com.briladex.play.action.capsulestation.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prize group of a draw result: the gifts of one item type and the one chosen.
 */
public class PrizeModel  implements Serializable {

    private int itemType;
    private String itemTypeName;
    private long select_id;
    private String icon;
    /**
     * Null until setList is called. The getter returns this same list rather than a copy, so
     * changes made through it show here.
     */
    private ArrayList<CsGiftModel> list;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public long getSelect_id() {
        return select_id;
    }

    public void setSelect_id(long select_id) {
        this.select_id = select_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<CsGiftModel> getList() {
        return list;
    }

    public void setList(ArrayList<CsGiftModel> list) {
        this.list = list;
    }
}
