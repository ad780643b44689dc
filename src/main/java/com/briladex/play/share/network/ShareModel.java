/*
 * Plain serializable bean for one share-panel entry: type picks the action the panel runs, icon is
 * a drawable resource id, and name is the label. Being Serializable lets it travel in an Intent
 * extra or a Bundle. The empty constructor leaves type and icon at 0 and name null.
 */
package com.briladex.play.share.network;

import java.io.Serializable;

/**
 * One entry of a share panel: an action type, its icon and its label.
 */
public class ShareModel  implements Serializable {

    private int type; // 1 微信, 2 朋友圈, 3 QQ, 4 QQ空间, 5 好友, 6+ panel actions
    private int icon;
    private String name;

    public ShareModel() {
    }

    public ShareModel(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
