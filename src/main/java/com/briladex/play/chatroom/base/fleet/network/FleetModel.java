/*
 * Serializable team record: id, name, game, mode, server and stage names, leader and member seats.
 * equals and hashCode read only teamId. Two objects with different names or members but the same
 * id are therefore equal, and list methods such as contains, indexOf and remove match on the id.
 * hashCode folds the 64-bit id the same way Long.hashCode does, which keeps it consistent with
 * equals.
 */
package com.briladex.play.chatroom.base.fleet.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车队: leader, member seats and the game it plays. Two models are the same team when their
 * team ids match, so a team pushed again by the server replaces the one in a list.
 */
public class FleetModel implements Serializable {

    /**
     * Changing teamId while the object is in a HashSet or is a HashMap key changes its hash, and
     * the entry can then no longer be found.
     */
    private long teamId;
    private String teamName;
    private String gameName;
    private int gameMod;                    //0 排位 1 娱乐
    private String gameServerName;
    private String gameStageName;
    private UserModel teamLeader;           //队长
    /**
     * Null until set. getTeamMember returns this stored list, not a copy.
     */
    private ArrayList<SeatModel> teamMember;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameMod() {
        return gameMod;
    }

    public void setGameMod(int gameMod) {
        this.gameMod = gameMod;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getGameStageName() {
        return gameStageName;
    }

    public void setGameStageName(String gameStageName) {
        this.gameStageName = gameStageName;
    }

    public UserModel getTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(UserModel teamLeader) {
        this.teamLeader = teamLeader;
    }

    public ArrayList<SeatModel> getTeamMember() {
        return teamMember;
    }

    public void setTeamMember(ArrayList<SeatModel> teamMember) {
        this.teamMember = teamMember;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null, so equals(null) is false. It also accepts subclass instances.
        if (!(o instanceof FleetModel)) {
            return false;
        }
        return teamId == ((FleetModel) o).teamId;
    }

    @Override
    public int hashCode() {
        // Example: teamId 5 gives 5 ^ 0 = 5. teamId 2^32 gives 0x100000001 after the XOR, and the
        // int cast keeps the low bits, giving 1.
        return (int) (teamId ^ (teamId >>> 32));
    }
}
