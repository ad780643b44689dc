/*
 * Serializable id-and-name pair for one server zone; it has the same shape as SkillServerModel but
 * is a separate type, so the two are not interchangeable.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A game server zone.
 */
public class ServerZoneModel implements Serializable {

    private static final long serialVersionUID = 8201067340432883667L;

    private int id;
    private String serverName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
