/*
 * Serializable tab entry with an id, a display name and a selected flag, with accessors only.
 */
package com.briladex.play.fend.seekvoice.network;

import java.io.Serializable;

/**
 * A recording tab (1 sing, 2 read lines, 3 vent).
 */
public class TabModel  implements Serializable {

    private int tabId;
    private String tabName;
    /**
     * Setting it on one TabModel never clears it on the others, so a caller keeping a single
     * selected tab must reset the rest itself.
     */
    private boolean selected;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
