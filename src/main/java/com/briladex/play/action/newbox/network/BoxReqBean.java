/*
 * Request body shared by the box calls. It adds to BaseReqBean the activity, lottery type and room
 * of the request, plus two string keys, receiveKey and rewardKey, each null until set.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Box requests: open, lucky rewards.
 */
public class BoxReqBean extends BaseReqBean {

    private long activityId;
    private int lotteryType;
    /**
     * Room id held as a long; 0 when never set.
     */
    private long roomId;
    private String receiveKey;
    private String rewardKey;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getReceiveKey() {
        return receiveKey;
    }

    public void setReceiveKey(String receiveKey) {
        this.receiveKey = receiveKey;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }
}
