/*
 * Serializable description of one gift menu tab: an id, a label, a sort key and two flags. The
 * class sorts and filters nothing itself. order, show and selected are plain stored values for
 * whoever builds the menu.
 */
package com.briladex.play.common.gift.model;

import java.io.Serializable;

/**
 * A tab of the gift menu, sorted by order; hidden tabs are skipped.
 */
public class GiftTabModel implements Serializable {

    private int tabId;
    private String tabName;
    private int order;
    private boolean show;
    /** selected when the menu opens */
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Nothing here keeps selected unique, so several tabs may report true.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
