/*
 * Holds one chat room entry for a list: its name, ids, cover, host nickname, counters, close time,
 * tag URL and several display texts and URLs. It is a mutable bean with one getter and setter per
 * field and no logic linking them. Implementing BaseModel already brings in Serializable, so
 * naming Serializable again adds nothing.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

public class ChatRoomListModel implements BaseModel, Serializable {

    /**
     * Fixed version id; changing it makes previously serialized entries fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1808816328612034363L;
    private String roomName;
    /**
     * Only roomId and closeTime are long; clubId, roomNum, onlineNum and heat are ints, so only
     * those two can hold values beyond Integer.MAX_VALUE.
     */
    private long roomId;
    private int clubId;
    /**
     * Boolean property whose getter follows the is-prefix form, giving isHasPassword; it reads
     * false until set.
     */
    private boolean hasPassword;
    private String coverUrl;
    private int heat;
    private String hostNickName;
    private int onlineNum;
    /**
     * A long defaulting to 0; it is stored and returned without conversion of any unit.
     */
    private long closeTime;
    private int roomNum;
    private String leaveNotice;
    private String leftBottomText;
    private String leftBottomUrl;
    private String rightTopText;
    private int roomType;
    private String tagUrl;

    /**
     * Plain int passed through unchanged, with no check on which values are allowed.
     */
    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    /**
     * Returns the stored flag; no other field, such as roomType, affects it.
     */
    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public void setHostNickName(String hostNickName) {
        this.hostNickName = hostNickName;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public String getLeaveNotice() {
        return leaveNotice;
    }

    public void setLeaveNotice(String leaveNotice) {
        this.leaveNotice = leaveNotice;
    }

    public String getLeftBottomText() {
        return leftBottomText;
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomText = leftBottomText;
    }

    public String getLeftBottomUrl() {
        return leftBottomUrl;
    }

    public void setLeftBottomUrl(String leftBottomUrl) {
        this.leftBottomUrl = leftBottomUrl;
    }

    public String getRightTopText() {
        return rightTopText;
    }

    public void setRightTopText(String rightTopText) {
        this.rightTopText = rightTopText;
    }
}
