/*
 * Request body for team actions in a room: the room and team ids, an optional seat index, and the
 * team's game settings (name, mode, server, stage, role, team name). Only seatIndex is a boxed
 * Integer. It can therefore be left null, while the primitive fields cannot be null and default to
 * 0.
 */
package com.briladex.play.chatroom.base.fleet.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class FleetReqBean extends BaseReqBean {
    private long roomId;
    private long teamId;
    /**
     * Null tells "no seat given" apart from seat 0. Unboxing a null getSeatIndex() into an int
     * throws NullPointerException.
     */
    private Integer seatIndex;
    private String gameName;
    /**
     * Named gameMode here but gameMod in FleetModel, so values are copied between them by hand.
     */
    private int gameMode;
    private String serverName;
    private String stageName;
    /**
     * Present only on this request; FleetModel has no matching field to copy it from.
     */
    private String roleName;
    private String teamName;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public Integer getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(Integer seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
