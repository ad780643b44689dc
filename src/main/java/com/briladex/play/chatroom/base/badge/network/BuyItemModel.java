/*
 * Serializable entry in a badge's item list, holding name, icon and description strings. Each
 * string stays null until set.
 */
package com.briladex.play.chatroom.base.badge.network;

import java.io.Serializable;

public class BuyItemModel implements Serializable {
    private String name;
    private String icon;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
