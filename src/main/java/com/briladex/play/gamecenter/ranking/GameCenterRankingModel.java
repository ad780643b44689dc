/*
 * Bundles a ranking's texts, its icon, a list of user strings and a link into one Serializable
 * value; fields are only stored and returned, with no checks.
 */
package com.briladex.play.gamecenter.ranking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ranking of the game centre: name, top users' avatars and the user's own rank text; url opens the full ranking.
 */
public class GameCenterRankingModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    private String des;
    /**
     * The getter returns and the setter stores this same list object, so a caller that changes the
     * list it got also changes this model; ArrayList is Serializable, which keeps the whole model
     * serializable.
     */
    private ArrayList<String> users;
    private String url;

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public ArrayList<String> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
