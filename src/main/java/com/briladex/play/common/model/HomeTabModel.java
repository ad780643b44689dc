/*
 * Serializable tab descriptor holding an id, a title and two flags. It defines no equals or
 * hashCode, so tabs compare by reference. It has no sort key, so order must come from the list
 * holding the tabs.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * A main tab: id, title, whether it is shown and whether it starts selected.
 */
public class HomeTabModel implements Serializable {

    private int tabId;
    private String tabName;
    private boolean show;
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

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Several tabs may carry selected at once; nothing here picks one.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
