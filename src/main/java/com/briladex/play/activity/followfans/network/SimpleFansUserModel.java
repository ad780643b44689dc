/*
 * Serializable user entry for social lists. It holds identity (uid, nickName, avatarUrl,
 * headFrame, yxAccid), display tags, and the state the list rows need: current room, online state
 * and when it changed, follow state and greeting flag. Every field is private with a get/set pair
 * and no logic, so any rule about the values lives with the callers.
 */
package com.briladex.play.activity.followfans.network;

import com.briladex.play.common.model.TableModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user in the follow, fans and online-friends lists.
 */
public class SimpleFansUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String nickName;
    private String avatarUrl;
    private String headFrame;
    private String yxAccid;
    /**
     * Null until set, so readers should check it before iterating.
     */
    private ArrayList<TableModel> showTags;
    /** room the user is in, 0 when none */
    private long roomId;
    /** 1 online */
    private int onlineState;
    /** last online change, epoch millis */
    private long stateTime;
    /** 3 mutual follow */
    private int followState;
    /** 1 once a greeting was sent */
    private int sendMsgStatus;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    /**
     * Returns 0 when the user is in no room, which is also the value of a new object.
     */
    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * Epoch millis, so it can be compared with System.currentTimeMillis() to show how long ago the
     * state changed.
     */
    public long getStateTime() {
        return stateTime;
    }

    public void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    /**
     * Only 3 is given a meaning in the field note; other values are passed through unchanged.
     */
    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    /**
     * A new object starts at 0, not the sent value 1.
     */
    public int getSendMsgStatus() {
        return sendMsgStatus;
    }

    public void setSendMsgStatus(int sendMsgStatus) {
        this.sendMsgStatus = sendMsgStatus;
    }
}
