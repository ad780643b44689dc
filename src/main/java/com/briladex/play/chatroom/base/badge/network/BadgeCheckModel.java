/*
 * Serializable row describing a badge held in a room: room id and name, badge name, icon and
 * level, end time and the coin payment. BadgeCheckRespBean delivers these rows as a list.
 * Serializable lets whole rows travel in Intent extras or Bundles. All fields are private and
 * reached only through the accessors.
 */
package com.briladex.play.chatroom.base.badge.network;

import java.io.Serializable;

public class BadgeCheckModel implements Serializable {
    private long roomId;
    private String roomName;
    private String badgeName;
    private String badgeIcon;
    private int badgeLevel;
    /**
     * A long timestamp; this class fixes no unit, so compare it only with times from the same
     * source.
     */
    private long endTime;
    /**
     * Held as a long, so amounts above Integer.MAX_VALUE fit.
     */
    private long paymentCoin;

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

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(String badgeIcon) {
        this.badgeIcon = badgeIcon;
    }

    public int getBadgeLevel() {
        return badgeLevel;
    }

    public void setBadgeLevel(int badgeLevel) {
        this.badgeLevel = badgeLevel;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getPaymentCoin() {
        return paymentCoin;
    }

    public void setPaymentCoin(long paymentCoin) {
        this.paymentCoin = paymentCoin;
    }
}
