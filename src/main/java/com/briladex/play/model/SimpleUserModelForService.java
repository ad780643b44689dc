/*
 * Serializable record with no logic: each field is a plain getter and setter pair, and the only
 * nested data is the showTags list of TableModel entries.
 */
package com.briladex.play.model;

import com.briladex.play.common.model.TableModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The companion shown on a skill page: profile, follow state, room, service days and hours,
 * and the entrance effect item.
 */
public class SimpleUserModelForService implements Serializable {

    private static final long serialVersionUID = -5847308176458618463L;

    private long uid;
    private long lineId;
    private String nickName;
    private String avatar;
    private String headFrame;
    private String yxAccid;
    /**
     * followState is an int code, not a boolean, so any value the data carries is kept as is.
     */
    private int followState;
    /**
     * roomId stays 0 when never set; this class has no separate marker for whether a room exists.
     */
    private long roomId;
    /**
     * Because showTags is serialized with the object, a non-null list needs TableModel to be
     * Serializable or writing fails with NotSerializableException; the setter keeps the caller's
     * list itself, so later edits to it show through, and the field stays null until set.
     */
    private ArrayList<TableModel> showTags;
    /**
     * serviceDays is raw text while startTime and endTime are ints; no format or range is checked,
     * and nothing requires startTime to come before endTime.
     */
    private String serviceDays;
    private int startTime;
    private int endTime;
    /**
     * itemIcon, itemSource and sourceType are three independent strings; this class does not check
     * that they are set together.
     */
    private String itemIcon;
    private String itemSource;
    private String sourceType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(String serviceDays) {
        this.serviceDays = serviceDays;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
