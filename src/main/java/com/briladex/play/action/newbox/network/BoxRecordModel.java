/*
 * Groups a list of reward items under one wayText label; NewBoxService.RecordEntity uses it as the
 * element type of its list entity.
 */
package com.briladex.play.action.newbox.network;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxRecordModel implements Serializable{
    private String wayText;
    private ArrayList<BoxGiftModel> rewardsRecords;

    public String getWayText() {
        return wayText;
    }

    public void setWayText(String wayText) {
        this.wayText = wayText;
    }

    public ArrayList<BoxGiftModel> getRewardsRecords() {
        return rewardsRecords;
    }

    public void setRewardsRecords(ArrayList<BoxGiftModel> rewardsRecords) {
        this.rewardsRecords = rewardsRecords;
    }
}
