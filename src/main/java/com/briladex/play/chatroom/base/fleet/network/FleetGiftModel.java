/*
 * Carries one gift record together with the team leader it belongs to and the team and room it was
 * sent in. It only stores and returns values through getters and setters, with no checks or
 * derived fields.
 */
package com.briladex.play.chatroom.base.fleet.network;

import java.io.Serializable;

/**
 * Serializable so the whole record can be written with Java serialization; every field is a long
 * or a String, and both of those are serializable.
 */
public class FleetGiftModel implements Serializable {
    /**
     * The long ids and the price start at 0 until set, and the String fields start as null, so a 0
     * or null read back may mean the value was never filled in.
     */
    private long giftId;     // 礼物ID
    private String leaderAvatar;   // 领队头像
    private String giftIcon;    // 礼物图标
    private String leaderYxaccid;   // 领队yx
    private String leaderName;   // 领队名称
    private String evaluateTxt;   // 礼物文案
    private String giftName;   // 礼物名称
    private long giftPrice;   // 礼物价格
    private long teamId;    // 车队ID
    private long leaderUid;   // 用户ID
    private long roomId;   // 房间ID

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getLeaderAvatar() {
        return leaderAvatar;
    }

    public void setLeaderAvatar(String leaderAvatar) {
        this.leaderAvatar = leaderAvatar;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getLeaderYxaccid() {
        return leaderYxaccid;
    }

    public void setLeaderYxaccid(String leaderYxaccid) {
        this.leaderYxaccid = leaderYxaccid;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getEvaluateTxt() {
        return evaluateTxt;
    }

    public void setEvaluateTxt(String evaluateTxt) {
        this.evaluateTxt = evaluateTxt;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getLeaderUid() {
        return leaderUid;
    }

    public void setLeaderUid(long leaderUid) {
        this.leaderUid = leaderUid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
