/*
 * Describes one pushed order request tied to a room, with skill, description, begin time, gender,
 * room details, the boss user id and a password flag, as a serializable bean whose setters store
 * values unchecked.
 */
package com.briladex.play.model;

import java.io.Serializable;

public class OrderPushModel implements Serializable {

    /**
     * Must stay unchanged so earlier serialized instances still load under Java serialization.
     */
    private static final long serialVersionUID = 4581490548801067552L;

    private long id;
    /**
     * roomId and roomNum are separate longs and nothing here keeps them in step.
     */
    private long roomId;
    //当前订单进度
    private int state;
    private int skillId;
    private String skillName;
    private String describ;
    private long beginTime;
    private int gender;
    private long roomNum;
    private String roomName;
    private long bossUid;
    private boolean hasPassword;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    /**
     * roomNum has a getter but no setter, so apart from Java deserialization nothing in this class
     * changes it and a new instance reports 0.
     */
    public long getRoomNum() {
        return roomNum;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public long getBossUid() {
        return bossUid;
    }

    public void setBossUid(long bossUid) {
        this.bossUid = bossUid;
    }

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

    public int getState() {
        return state;
    }

    /**
     * setState takes any int; this class defines no allowed values for the progress code.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
