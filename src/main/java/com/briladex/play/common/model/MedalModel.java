/*
 * Serializable medal record of an id, a name and an icon URL, stored as set. Without equals or
 * hashCode, two medals with the same id are distinct objects in collections.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * A medal the user holds.
 */
public class MedalModel implements Serializable {

    private int id;
    private String name;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
