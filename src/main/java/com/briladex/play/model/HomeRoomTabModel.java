/*
 * Pairs an int room type with its tab text. Both are stored as given, and roomType is 0 until set,
 * so an unset tab cannot be told apart from type 0.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A room type tab of the chat room list.
 */
public class HomeRoomTabModel implements Serializable {

    private static final long serialVersionUID = -8408401397830293207L;

    private int roomType;
    private String typeName;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
