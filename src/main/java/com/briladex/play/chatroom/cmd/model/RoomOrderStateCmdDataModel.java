/*
 * Command payload for one order in a room: the order's id, the room id, the bossUid, an int state
 * and two time values. It only stores what the command data carries; no state change or time check
 * happens here.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

public class RoomOrderStateCmdDataModel extends BaseCmdDataModel {
    private long id;
    private long roomId;
    private long bossUid;
    /**
     * No meaning is fixed for the number here, and 0 is also what an omitted state reads as, so a
     * real state 0 and a missing one look the same.
     */
    private int state;
    private long beginTime;
    private long currTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getBossUid() {
        return bossUid;
    }

    public void setBossUid(long bossUid) {
        this.bossUid = bossUid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }
}
