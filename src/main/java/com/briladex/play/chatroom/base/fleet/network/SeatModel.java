package com.briladex.play.chatroom.base.fleet.network;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * A single seat in a fleet. Its index and status are ints, so a missing value in the response
 * defaults to 0.
 */
public class SeatModel implements Serializable {
    private int index;     // 座位索引
    private int status;   // 状态
    private UserModel teamUser;   // 车队用户

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserModel getTeamUser() {
        return teamUser;
    }

    public void setTeamUser(UserModel teamUser) {
        this.teamUser = teamUser;
    }

    /**
     * Seats are matched by occupant and not by index. An empty seat, one with a null teamUser, is
     * equal only to itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SeatModel) {
            SeatModel tmp = (SeatModel) obj;
            if (tmp.getTeamUser() != null && getTeamUser() != null) {
                return tmp.getTeamUser().equals(getTeamUser());
            }
        }
        return false;
    }
}
