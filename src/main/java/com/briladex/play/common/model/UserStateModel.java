/*
 * Serializable snapshot of a user's current activity: a room id plus an icon and a text, all
 * stored as set.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * What the user is doing now: the room they are in (null when in none), with its icon and text.
 */
public class UserStateModel implements Serializable {

    private Long roomId;
    private String icon;
    private String text;

    /**
     * Boxed Long, so null can stand for no room. Unboxing a null into a long throws
     * NullPointerException, so test for null first.
     */
    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
