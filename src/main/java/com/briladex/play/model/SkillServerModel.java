/*
 * Serializable id-and-name pair identical in shape to ServerZoneModel but a distinct type, so an
 * instance of one cannot be passed where the other is expected.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * The game server zone set for a skill.
 */
public class SkillServerModel implements Serializable {

    private static final long serialVersionUID = -7049035477259829238L;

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
