/*
 * Serializable reward entry with a name, an image url, a count and an action string for using the
 * item; getters return the values exactly as set.
 */
package com.briladex.play.activity.sign.network;

import java.io.Serializable;

/**
 * A reward item given for signing in.
 */
public class SignItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemName;
    private String itemUrl;
    /**
     * A plain int; nothing here checks that it is positive.
     */
    private int itemCount;
    /** link to use the item */
    private String useAction;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getUseAction() {
        return useAction;
    }

    public void setUseAction(String useAction) {
        this.useAction = useAction;
    }
}
