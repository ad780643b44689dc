/*
 * Mutable entry of a menu list. All four values are set by the constructor, and each can later be
 * changed through its setter, for example to update the count.
 */
package com.briladex.play.chatroom.base.dialog.more;

public class MoreModel {
    private int id;
    private String name;
    private int icon;
    private int num;

    /**
     * One entry of the room "more" menu: id the dialog switches on, icon resource, label, badge count (0 hides it).
     */
    public MoreModel(int id, int icon, String name, int num) {
        // The argument order is id, icon, name, num, which is not the field order. id and icon are
        // both ints, so swapping them compiles without error.
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
