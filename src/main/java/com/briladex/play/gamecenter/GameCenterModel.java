/*
 * Holds one game's id, name, icon and url as plain fields with getters and setters; nothing is
 * checked, so any of the strings, url included, can be null.
 */
package com.briladex.play.gamecenter;

import java.io.Serializable;

/**
 * A game in the game centre; its url opens in the web view on tap.
 */
public class GameCenterModel implements Serializable {

    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String icon;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
