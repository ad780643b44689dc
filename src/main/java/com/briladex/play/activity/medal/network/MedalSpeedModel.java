/*
 * Serializable progress entry for a medal: icon, name, reward text and days, progress index out of
 * a total, group id and an extra string.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

/**
 * Progress towards a medal not yet obtained.
 */
public class MedalSpeedModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String medalIcon;
    private String medalName;
    private String rewardsText;
    /**
     * rewardsDays is an int day count kept apart from rewardsText.
     */
    private int rewardsDays;
    /**
     * progressIndex over progressTotal gives the share done, so 3 of 10 is 30 percent.
     * progressTotal starts at 0, and integer division by 0 throws, so callers must check it is
     * above 0 before dividing.
     */
    private int progressIndex;
    private int progressTotal;
    private long groupId;
    /**
     * extra is raw text kept beside groupId, in the same way as in MedalRespBean's DataBean.
     */
    private String extra;

    public String getMedalIcon() {
        return medalIcon;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getRewardsText() {
        return rewardsText;
    }

    public void setRewardsText(String rewardsText) {
        this.rewardsText = rewardsText;
    }

    public int getRewardsDays() {
        return rewardsDays;
    }

    public void setRewardsDays(int rewardsDays) {
        this.rewardsDays = rewardsDays;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    public int getProgressTotal() {
        return progressTotal;
    }

    public void setProgressTotal(int progressTotal) {
        this.progressTotal = progressTotal;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
