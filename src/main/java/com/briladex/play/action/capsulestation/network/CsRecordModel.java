/*
 * One entry of the paged records response that CsRecordList shows: a text field and the list of
 * gifts recorded for that entry.
 */
package com.briladex.play.action.capsulestation.network;

import java.io.Serializable;
import java.util.ArrayList;

public class CsRecordModel implements Serializable {

    private String wayText;
    private ArrayList<CsGiftModel> rewardsRecords;

    public String getWayText() {
        return wayText;
    }

    public void setWayText(String wayText) {
        this.wayText = wayText;
    }

    public ArrayList<CsGiftModel> getRewardsRecords() {
        return rewardsRecords;
    }

    public void setRewardsRecords(ArrayList<CsGiftModel> rewardsRecords) {
        this.rewardsRecords = rewardsRecords;
    }
}
