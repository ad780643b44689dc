/*
 * Serializable pair of a reward label and an int count, with no logic beyond getters and setters.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A reward given for a share code.
 */
public class RewardModel implements Serializable {

    private static final long serialVersionUID = -6682035609930466062L;

    private String rewardName;
    /**
     * rewardCount stays 0 when never set; no bounds are checked.
     */
    private int rewardCount;

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }
}
