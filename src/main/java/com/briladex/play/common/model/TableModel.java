/*
 * Serializable badge descriptor: an image URL, an optional pixel size and an optional room link,
 * all stored without checks.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * A badge/tag image shown next to a user (vip, id card, room guard...), with its size and, for a room badge, the room.
 */
public class TableModel implements Serializable {

    /** image url */
    private String url;
    /** image width (px); 0 when unknown */
    private int width;
    /** image height (px); 0 when unknown */
    private int height;
    /** room the badge leads to; 0 for none */
    private long roomId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Check for 0 before using width and height as an aspect ratio: a 0 height would divide by
     * zero.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Held as a long, so room ids beyond the int range fit.
     */
    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
