/*
 * Holds the sign-in screen state that SignView binds: the activity id sent back when signing, the
 * total shown as the sign-in count, and the per-day entries that the grid renders.
 */
package com.briladex.play.activity.sign.network;

import java.io.Serializable;
import java.util.ArrayList;

public class SignMainModel implements Serializable{

    private int activityId;
    private int signInCount;
    private ArrayList<SignModel> dates;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getSignInCount() {
        return signInCount;
    }

    public void setSignInCount(int signInCount) {
        this.signInCount = signInCount;
    }

    public ArrayList<SignModel> getDates() {
        return dates;
    }

    public void setDates(ArrayList<SignModel> dates) {
        this.dates = dates;
    }
}
