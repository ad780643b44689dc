/*
 * Carries the display data of one room, such as cover, name, online count, type and whether it
 * needs a password, as a serializable bean whose setters store values unchecked.
 */
package com.briladex.play.model;

import java.io.Serializable;

public class HomeRomeModel implements Serializable {

    /**
     * Java serialization compares this value with the one in a stored stream, so changing it makes
     * older serialized rooms fail to load.
     */
    private static final long serialVersionUID = -34671030723190078L;
    private String roomCover;
    private long roomId;
    private String roomName;
    private int onlineNum;
    private int roomType;
    private boolean hasPassword;

    /**
     * The "is" prefix gives the bean property the name hasPassword.
     */
    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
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

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

}
