/*
 * Serializable bean for one medal tab: a numeric table id, the label text and a defaultShow flag.
 * Each field is read and written through a plain getter and setter with no checks, so a tab built
 * without setters has id 0, a null label and defaultShow false.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

/**
 * A medal table (tab); tabName is shown in the tab bar.
 */
public class MedalTabModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long tableId;
    private String tabName;
    private boolean defaultShow;

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isDefaultShow() {
        return defaultShow;
    }

    public void setDefaultShow(boolean defaultShow) {
        this.defaultShow = defaultShow;
    }
}
