/*
 * Holds one dispatched order's ids, room and skill display fields, an int gender, a note, a start
 * time and an int state. All of them are stored and returned without checks or conversion.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A dispatched order in a room: skill, wished gender, note, start time and state.
 */
public class DispatchOrderListModel implements Serializable {

    private static final long serialVersionUID = 7099656276300400755L;

    private long id;
    /**
     * Nothing keeps roomId and roomName consistent; a caller that changes one must change the
     * other.
     */
    private long roomId;
    private String roomName;
    private int skillId;
    private String skillName;
    private String skillImg;
    /**
     * A bare int with no named values defined here, so its meaning lies with the code that sets
     * it.
     */
    private int gender;
    private String describ;
    /**
     * A long kept exactly as set; it is 0 until set, so an unset time cannot be told apart from a
     * real 0.
     */
    private long beginTime;
    /**
     * A bare int with no constants here; code that compares against it must use the same numbers
     * as the code that sets it.
     */
    private int state;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
