/*
 * Holds one luck reward as carried inside BoxLuckyRespBean: rewardKey and receiveKey strings, a
 * list of BoxLuckyModel rewards, a state code and a luckyValue.
 */
package com.briladex.play.action.newbox.network;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardModel implements Serializable{
    private String rewardKey;
    private String receiveKey;
    private ArrayList<BoxLuckyModel> rewards;
    private int state;
    /**
     * A long here, while the luckyValue fields in the response DataBeans are int.
     */
    private long luckyValue;

    public String getRewardKey() {
        return rewardKey;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public ArrayList<BoxLuckyModel> getRewards() {
        return rewards;
    }

    public String getReceiveKey() {
        return receiveKey;
    }

    public void setReceiveKey(String receiveKey) {
        this.receiveKey = receiveKey;
    }

    public void setRewards(ArrayList<BoxLuckyModel> rewards) {
        this.rewards = rewards;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getLuckyValue() {
        return luckyValue;
    }

    public void setLuckyValue(long luckyValue) {
        this.luckyValue = luckyValue;
    }
}
